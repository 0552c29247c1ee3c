/*
 * Casts each interval to a step state point, turns its time into an x position through the viewer
 * delegate, and centres a circle there on the row. The fill colour comes from the point's step
 * state, and the graphics context's background is put back once the circle is drawn.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import static laser.littlejil.analysis.trace.visualization.timeline.TimeBarViewConstant.NODE_DIAMETER;

import de.jaret.util.date.Interval;
import de.jaret.util.ui.timebars.TimeBarViewerDelegate;
import de.jaret.util.ui.timebars.swt.renderer.TimeBarRenderer;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Draws a step state point as a circle in the middle of its row, filled with the colour of its state.
 */
public class TraceTimeBarRenderer implements TimeBarRenderer
{
	@Override
	public void draw(GC gc, Rectangle drawingArea, TimeBarViewerDelegate delegate,
			Interval interval, boolean printing) {
		// Only step state points may reach this renderer; any other interval fails here with a
		// ClassCastException.
		StepStatePoint point = (StepStatePoint)interval;
		int x = delegate.xForDate(point.getTime()) - NODE_DIAMETER/2;
		// Centres the circle vertically, e.g. a row at y 40 of height 30 with a diameter of 10
		// gives 40 + 10 = 50.
		int y = drawingArea.y + (drawingArea.height - NODE_DIAMETER)/2;
		// The background is saved here and restored at the end so that later drawing on the shared
		// context keeps its own colour.
		Color bg = gc.getBackground();
		gc.setBackground(StepStatePointColor.getColor(point.getTraceNode().getStepStateKind()));
		gc.fillOval(x, y, NODE_DIAMETER, NODE_DIAMETER);
		gc.drawOval(x, y, NODE_DIAMETER-1, NODE_DIAMETER-1);
		gc.setBackground(bg);
	}

	public void dispose() {
	}
}
