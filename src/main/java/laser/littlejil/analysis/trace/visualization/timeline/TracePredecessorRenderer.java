/*
 * Draws the links between trace step points on top of a hierarchical time bar viewer after all
 * intervals are painted, and labels points that carry trace events. Each pass through
 * doRenderingLast stores the delegate and graphics context in fields and rebuilds the set of rows
 * reachable through expanded nodes, which all the private helpers then read, so none of them can
 * run before that call. Points inside collapsed subtrees are drawn on their nearest visible
 * ancestor's row, and a link is dashed when the other end's own row is hidden.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import de.jaret.util.date.Interval;
import de.jaret.util.swt.SwtGraphicsHelper;
import de.jaret.util.ui.timebars.TimeBarViewerDelegate;
import de.jaret.util.ui.timebars.model.HierarchicalTimeBarModel;
import de.jaret.util.ui.timebars.model.HierarchicalViewState;
import de.jaret.util.ui.timebars.model.TimeBarModel;
import de.jaret.util.ui.timebars.model.TimeBarNode;
import de.jaret.util.ui.timebars.model.TimeBarRow;
import de.jaret.util.ui.timebars.swt.renderer.GlobalAssistantRenderer;
import de.jaret.util.ui.timebars.swt.renderer.RendererBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import laser.littlejil.analysis.trace.ITraceEvent;
import laser.littlejil.analysis.trace.TraceEventList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Display;

public class TracePredecessorRenderer extends RendererBase implements GlobalAssistantRenderer {
	/**
	 * Root plus every node whose ancestors are all expanded; rebuilt on each render pass.
	 */
	private Set<StepTimeBarNode> nonCollapsed_;
	private TimeBarViewerDelegate delegate_;
	private GC gc_;
	
	public TracePredecessorRenderer(Printer printer){
		super(printer);
	}
	
	public TracePredecessorRenderer(){
		super(null);
	}
	
	@Override
	public void doRenderingBeforeIntervals(TimeBarViewerDelegate delegate, GC gc, boolean printing) {
		
	}

	@Override
	public void doRenderingLast(TimeBarViewerDelegate delegate, GC gc,boolean printing) {
		// These fields must be set first because every helper below draws through them.
		delegate_=delegate;
		gc_ = gc;
		Rectangle clipSave =gc_.getClipping();
		Rectangle nc = new Rectangle(delegate_.getDiagramRect().x,
				delegate_.getDiagramRect().y,
				delegate_.getDiagramRect().width,
				delegate_.getDiagramRect().height);
		// Limits drawing to the diagram area so connectors don't spill over headers or the time
		// scale; the saved clip is restored at the end.
		gc_.setClipping(gc_.getClipping().intersection(nc));
		Set<StepTimeBarNode> displayed = getDisplayedRows();
		nonCollapsed_ = getNonCollapsedRows();
		// Each visible point is linked both to its successor and from its predecessor, so a link
		// whose partner row is off screen still appears.
		for(StepTimeBarNode node : displayed){
			for(Interval interval : node.getIntervals()){
				StepStatePoint point = (StepStatePoint)interval;
				StepStatePoint succ = point.getSuccessor();
				if(succ != null){
					if(nonCollapsed_.contains(succ.getStepTimeBarNode())){
						drawPointConnector(point,succ,true);
					}else{
						drawPointConnector(point,succ,false);
					}
				}
				
				StepStatePoint pred = point.getPredecessor();
				if(pred != null){
					if(nonCollapsed_.contains(pred.getStepTimeBarNode())){
						drawPointConnector(pred,point,true);
					}else{
						drawPointConnector(pred,point,false);
					}
				}
				
			}
		}
		// For a collapsed node (its first child is not reachable), its own consecutive points are
		// joined with dashed lines unless they are already successor-linked, shown by the identity
		// check.
		for(StepTimeBarNode node : nonCollapsed_){
			if(node.getChildren()==null || node.getChildren().size()==0){
				continue;
			}
			StepTimeBarNode child = (StepTimeBarNode)node.getChildren().get(0);
			if(nonCollapsed_.contains(child)){
				continue;
			}
			
			List<Interval> intervals = node.getIntervals();
			for(int i=0;i<intervals.size()-1;i++){
				StepStatePoint point = (StepStatePoint)intervals.get(i);
				if(!(point.getSuccessor()==intervals.get(i+1))){
					drawPointConnector(point,(StepStatePoint)intervals.get(i+1),false);
				}
			}
			
		}
		drawEvents();
		gc_.setClipping(clipSave);
	}
	
	/**
	 * Walks the whole tree breadth-first regardless of expansion, so event labels appear even for
	 * points in collapsed subtrees.
	 */
	private void drawEvents(){
		HierarchicalTimeBarModel model = delegate_.getHierarchicalModel();
		Queue<StepTimeBarNode> queue = new LinkedList<StepTimeBarNode>();
		queue.add((StepTimeBarNode)model.getRootNode());
		while(!queue.isEmpty()){
			StepTimeBarNode node = queue.remove();
			for(Interval interval : node.getIntervals()){
				StepStatePoint point = (StepStatePoint)interval;
				drawEvents(point);
			}
			for(TimeBarNode n : node.getChildren()){
				queue.add((StepTimeBarNode)n);
			}
		}
	}
	
	/**
	 * Stacks one event description per line: the box height is the sum of line heights and its
	 * width the widest line.
	 */
	private void drawEvents(StepStatePoint point){
		TraceEventList events = point.getTraceNode().getTraceEvents();
		if(events == null || events.size()==0){
			return;
		}
		Rectangle textRect = new Rectangle(0,0,0,0);
		String str = "";
		for(ITraceEvent e : events){
			String desc = e.getDescription();
			str+=desc+"\n";
			textRect.height+=SwtGraphicsHelper.getStringDrawingHeight(gc_,desc);
			int width = SwtGraphicsHelper.getStringDrawingWidth(gc_,desc);
			if(width>textRect.width){
				textRect.width = width;
			}
		}
		int y = yForPoint(point);
		// y is moved from the row top to the row's vertical middle using the default row height.
		y+=delegate_.getTimeBarViewState().getDefaultRowHeight()/2;
		
		// Text starts 14 px below the middle, centred on the point's time; e.g. x = 200 with a 60
		// px wide box gives textRect.x = 170.
		textRect.y=y+10+4;
		int x = delegate_.xForDate(point.getTime());
		textRect.x=x-textRect.width/2;
		// A green 8 px dot marks an event whose own row is hidden and is drawn on an ancestor's
		// row instead.
		if(!nonCollapsed_.contains(point.getStepTimeBarNode())){
			Color bg = gc_.getBackground();
			gc_.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GREEN));
			gc_.fillOval(x-4, y-4, 8, 8);
			gc_.setBackground(bg);
		}
		SwtGraphicsHelper.drawStringCentered(gc_, str, textRect);
	}
	
	private Set<StepTimeBarNode> getDisplayedRows(){
		Set<StepTimeBarNode> rows = new HashSet<StepTimeBarNode>();
		int firstRow = delegate_.getFirstRow();
		int rowsDisplayed = delegate_.getRowsDisplayed();
		// Takes rows firstRow through firstRow+rowsDisplayed+1 inclusive, capped at the row count;
		// e.g. firstRow 3 and 10 rows displayed give rows 3 to 14, covering partly shown rows at
		// the edges.
		for(int r=firstRow;
			r<=firstRow+rowsDisplayed+1 && 
			  r < delegate_.getRowCount();
			  r++){
			rows.add((StepTimeBarNode)delegate_.getRow(r));
		}
		return rows;
	}
	
	private Set<StepTimeBarNode> getNonCollapsedRows(){
		Set<StepTimeBarNode> rows = new HashSet<StepTimeBarNode>();
		HierarchicalTimeBarModel model = delegate_.getHierarchicalModel();
		Queue<StepTimeBarNode> queue = new LinkedList<StepTimeBarNode>();
		queue.add((StepTimeBarNode)model.getRootNode());
		HierarchicalViewState state = delegate_.getHierarchicalViewState();
		while(!queue.isEmpty()){
			StepTimeBarNode node = queue.remove();
			rows.add(node);
			// Children are queued only when their parent is expanded, so a collapsed node is
			// included but none of its descendants.
			if(state.isExpanded(node)){
				for(TimeBarNode n : node.getChildren()){
					queue.add((StepTimeBarNode)n);
				}
			}
		}
		return rows;
	}
	
	/**
	 * The line runs from the end time of beginP to the begin time of endP, at each row's middle,
	 * so it joins the edges of the two point intervals.
	 */
	private void drawPointConnector(StepStatePoint beginP, StepStatePoint endP, boolean solid){
		int style = gc_.getLineStyle();
		if(solid){
			gc_.setLineStyle(SWT.LINE_SOLID);
		}else{
			gc_.setLineStyle(SWT.LINE_DASH);
		}
		Point end = getEndPoint(endP);
		Point begin = getBeginPoint(beginP);
		gc_.setLineWidth(2);
		gc_.drawLine(begin.x, begin.y, end.x, end.y);
		// Width is reset to 1 rather than to its earlier value; the line style is restored from
		// the saved value.
		gc_.setLineWidth(1);
		gc_.setLineStyle(style);
	}
	
	private int yForRow(StepTimeBarNode row){
		List<TimeBarRow> rowList = new ArrayList<TimeBarRow>();
		TimeBarModel model = delegate_.getModel();
		for(int i=0;i<model.getRowCount();i++){
			rowList.add(model.getRow(i));
		}
		// Position in the flat model row list, shifted by the first visible row; e.g. index 7,
		// firstRow 3, row height 20, diagram y 30, offset 5 gives 4*20+30-5 = 105.
		int idx =rowList.indexOf(row);
		idx-=delegate_.getFirstRow();
		return idx*delegate_.getTimeBarViewState().getDefaultRowHeight()+delegate_.getDiagramRect().y-delegate_.getFirstRowOffset();
	}
	
	private int yForPoint(StepStatePoint point){
		StepTimeBarNode node = point.getStepTimeBarNode();
		// Climbs to the nearest ancestor that has a visible row, so hidden points share that
		// ancestor's y.
		while(node != null && !nonCollapsed_.contains(node)){
			node = node.getParent();
		}
		return yForRow(node);
	}
	
	private Point getBeginPoint(StepStatePoint point){
		int y = yForPoint(point);
		int x = delegate_.xForDate(point.getEnd());
		// Half the height of the point's own node's row is added, even when y came from an
		// ancestor row.
		Point p = new Point(x,y+delegate_.getTimeBarViewState().getRowHeight(point.getStepTimeBarNode())/2);
		return p;
	}
	
	private Point getEndPoint(StepStatePoint point){
		int y= yForPoint(point);
		Point p = new Point(delegate_.xForDate(point.getBegin()),y+delegate_.getTimeBarViewState().getRowHeight(point.getStepTimeBarNode())/2);
		return p;
	}
	
	@Override
	public void dispose() {
	
	}

	@Override
	public GlobalAssistantRenderer createPrintRenderer(Printer printer) {
		return new TracePredecessorRenderer(printer);
	}

}
