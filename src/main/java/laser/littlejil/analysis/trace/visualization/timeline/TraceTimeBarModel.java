/*
 * Holds the step tree for the timeline and gives every step state point a time span sized to the
 * current zoom. Points are gathered once, breadth-first from the root, and cached; the span
 * update, the event markers and the point list all read that cached list. The minimum gap sets the
 * pixels per second, and changing it recomputes every span at once.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import static laser.littlejil.analysis.trace.visualization.timeline.TimeBarViewConstant.MIN_DISTANCE;

import de.jaret.util.date.Interval;
import de.jaret.util.date.JaretDate;
import de.jaret.util.ui.timebars.TimeBarMarker;
import de.jaret.util.ui.timebars.TimeBarMarkerImpl;
import de.jaret.util.ui.timebars.model.DefaultHierarchicalTimeBarModel;
import de.jaret.util.ui.timebars.model.HierarchicalViewState;
import de.jaret.util.ui.timebars.model.TimeBarNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import laser.littlejil.analysis.trace.TraceEventList;

public class TraceTimeBarModel extends DefaultHierarchicalTimeBarModel {
	private long minimumGap_;
	private List<StepStatePoint> points_;
	
	public TraceTimeBarModel(TimeBarNode root){
		super(root);
	}
	
	public long getMinimumGap(){
		return minimumGap_;
	}
	
	public void setMinimumGap(long minimumGap){
		minimumGap_ = minimumGap;
		// Recomputing here keeps each point's begin/end in step with the new zoom.
		updatePixelPerSecond(getPixelPerSecond());
	}
	
	@Override
	public void updatePixelPerSecond(double pixelPerSecond) {
		// Half-width in whole seconds for a point about 20 px wide; e.g. 0.5 px/s gives 20 s, so a
		// point at t spans t-20s to t+20s, and above 10 px/s this truncates to 0.
		long seconds = (long)(10/pixelPerSecond);
		if(points_==null){
			collectPoints();
		}
		for(StepStatePoint point : points_){
			// The time is copied because backSeconds and advanceSeconds change the date in place.
			JaretDate date = point.getTime().copy();
			date.backSeconds(seconds);
			point.setBegin(date);
			date = point.getTime().copy();
			date.advanceSeconds(seconds);
			point.setEnd(date);
		}
	}
	
	/**
	 * Breadth-first from the root; the list is built only on first use and not rebuilt afterwards.
	 */
	private void collectPoints(){
		points_ = new ArrayList<StepStatePoint>();
		Queue<StepTimeBarNode> queue = new LinkedList<StepTimeBarNode>();
		queue.add((StepTimeBarNode)getRootNode());
		while(!queue.isEmpty()){
			StepTimeBarNode node = queue.remove();
			for(Interval interval : node.getIntervals()){
				points_.add((StepStatePoint)interval);
			}
			for(TimeBarNode n : node.getChildren()){
				queue.add((StepTimeBarNode)n);
			}
		}
	}
	
	@Override
	public List<TimeBarMarker> getTimeBarMarkers() {
		List<TimeBarMarker> markers = new ArrayList<TimeBarMarker>();
		if(points_==null){
			collectPoints();
		}
		for(StepStatePoint point : points_){
			// Only points with at least one trace event get a marker, labelled by the point's
			// string form.
			TraceEventList events = point.getTraceNode().getTraceEvents();
			if(events==null || events.size()==0){
				continue;
			}
			String str = point.toString();
			TimeBarMarkerImpl marker = new TimeBarMarkerImpl(false,point.getTime());
			marker.setTooltipText(str);
			marker.setDescription(str);
			markers.add(marker);
		}
		return markers;
	}
	
	public double getPixelPerSecond(){
		// Division is done in double, so the result keeps fractions, e.g. a gap twice MIN_DISTANCE
		// gives 0.5 px/s.
		return (double)MIN_DISTANCE/getMinimumGap();
	}
	
	public List<StepStatePoint> getStepStatePoints(){
		return points_;
	}
	
	/**
	 * Expands every node that has at least one point; nodes without points keep their current
	 * state.
	 */
	public void setExpansion(HierarchicalViewState viewState){
		Queue<StepTimeBarNode> queue = new LinkedList<StepTimeBarNode>();
		queue.add((StepTimeBarNode)getRootNode());
		while(!queue.isEmpty()){
			StepTimeBarNode node = queue.remove();
			if(node.getIntervals()!=null && node.getIntervals().size()>0){
				viewState.setExpanded(node, true);
			}
			for(TimeBarNode n : node.getChildren()){
				queue.add((StepTimeBarNode)n);
			}
		}
	}

}
