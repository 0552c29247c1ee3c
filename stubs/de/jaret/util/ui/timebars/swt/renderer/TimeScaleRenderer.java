/* Stand-in for the jaret timebars library (not served by any registry): draws the time axis. */
package de.jaret.util.ui.timebars.swt.renderer;

import de.jaret.util.ui.timebars.TimeBarViewerDelegate;
import de.jaret.util.ui.timebars.swt.TimeBarViewer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;

/** Draws the time scale above (top) or below the diagram. */
public interface TimeScaleRenderer {
	void draw(GC gc, Rectangle drawingArea, TimeBarViewerDelegate delegate, boolean top, boolean printing);

	int getHeight();

	String getToolTipText(TimeBarViewer viewer, Rectangle drawingArea, int x, int y);

	TimeScaleRenderer createPrintRenderer(Printer printer);

	void dispose();
}
