/*
 * Grid renderer for the timeline that draws one gray horizontal line through the vertical middle
 * of each visible row, across the full width of the drawing area. Each row must be a
 * StepTimeBarNode, or the cast in draw throws.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import de.jaret.util.ui.timebars.TimeBarViewerDelegate;
import de.jaret.util.ui.timebars.swt.renderer.AbstractGridRenderer;
import de.jaret.util.ui.timebars.swt.renderer.GridRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Display;

public class DefaultGridRenderer extends AbstractGridRenderer 
{

	@Override
	public void draw(GC gc, TimeBarViewerDelegate delegate, Rectangle drawingArea,
			boolean printing) {		
		int firstRow = delegate.getFirstRow();
		int rowsDisplayed = delegate.getRowsDisplayed();
		Color fg = gc.getForeground();
		// System colors belong to the Display and need no disposal. The previous foreground is
		// saved and restored at the end so later drawing is unaffected.
		gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
		// The loop runs up to two rows past firstRow+rowsDisplayed-1 but stops at getRowCount. For
		// a row at y 60 with height 30, the line is drawn at y 75.
		for (int r = firstRow; r <= firstRow+rowsDisplayed+1 && r < delegate.getRowCount(); r++) {
			StepTimeBarNode row = (StepTimeBarNode)delegate.getRow(r);
			int y = delegate.yForRow(row);
			int height = delegate.getTimeBarViewState().getRowHeight(row);
			y = y + height/2; // draw at the middle of row height
			gc.drawLine(drawingArea.x, y, drawingArea.x+drawingArea.width, y);
		}
		gc.setForeground(fg);		
	}

	@Override
	public GridRenderer createPrintRenderer(Printer printer) {
		return null;
	}

	public void dispose() {
	}
	
}
