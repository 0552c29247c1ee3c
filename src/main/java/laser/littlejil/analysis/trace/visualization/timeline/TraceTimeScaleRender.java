/*
 * Draws a timeline scale that marks each step state point with a tick at its time and labels it
 * with the point's index instead of clock times. Points come from the trace model, and positions
 * from the viewer delegate's date-to-x mapping. Printing uses the library's default scale
 * renderer.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import de.jaret.util.date.JaretDate;
import de.jaret.util.swt.SwtGraphicsHelper;
import de.jaret.util.ui.timebars.TimeBarViewerDelegate;
import de.jaret.util.ui.timebars.swt.TimeBarViewer;
import de.jaret.util.ui.timebars.swt.renderer.DefaultTimeScaleRenderer;
import de.jaret.util.ui.timebars.swt.renderer.RendererBase;
import de.jaret.util.ui.timebars.swt.renderer.TimeScaleRenderer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;

public class TraceTimeScaleRender extends RendererBase implements TimeScaleRenderer {
	protected static final int PREFERREDHEIGHT = 40;
	
	private TraceTimeBarModel model_;
	
	public TraceTimeScaleRender(TraceTimeBarModel model){
		super(null);
		model_=model;
	}

	@Override
	public void draw(GC gc, Rectangle drawingArea,
			TimeBarViewerDelegate delegate, boolean top, boolean printing) {
		drawHorizontal(gc,drawingArea,delegate,top,printing);
	}

	public void drawHorizontal(GC gc, Rectangle drawingArea,
			TimeBarViewerDelegate delegate, boolean top, boolean printing) {
		int ox = drawingArea.x;
		int oy = 0;
		// When the scale sits above the diagram the baseline is the area's bottom edge, otherwise
		// its top edge.
		if(!top){
			oy=drawingArea.y;
		} else {
			oy=drawingArea.y+drawingArea.height-1;
		}
		int width = drawingArea.width;
		
		if (printing) {
			gc.setLineWidth(1);
		}
		
		gc.drawLine(ox, oy, ox+width, oy);
		for(StepStatePoint point : model_.getStepStatePoints()){
			JaretDate date = point.getTime();
			int x = delegate.xForDate(date);
			if(x<ox+width){
				// scaleY(-10) yields a negative offset, so ticks rise 10 units above the baseline,
				// scaled when printing.
				gc.drawLine(x, oy, x, oy+scaleY(-10));
				String str = Integer.toString(point.getIndex());
				// Labels are skipped when centring them would push them past the left edge.
				if(x>SwtGraphicsHelper.getStringDrawingWidth(gc, str)/2){
					SwtGraphicsHelper.drawStringCentered(gc, str, x,oy+scaleY(-10));
				}
			}
		}
	}

	@Override
	public int getHeight() {
		// No printer means screen drawing, so the height is used unscaled.
		if(_printer == null){
			return PREFERREDHEIGHT;
		}else{
			return scaleY(PREFERREDHEIGHT);
		}
	}

	@Override
	public String getToolTipText(TimeBarViewer tbv,	Rectangle drawingArea, int x, int y) {
		return null;
	}
	
	@Override
	public TimeScaleRenderer createPrintRenderer(Printer printer) {
		return new DefaultTimeScaleRenderer(printer);
	}

	@Override
	public void dispose() {
		
	}

}
