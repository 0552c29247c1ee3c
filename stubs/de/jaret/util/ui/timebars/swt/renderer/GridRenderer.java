/* Stand-in for the jaret timebars library (not served by any registry): draws the diagram's background grid. */
package de.jaret.util.ui.timebars.swt.renderer;

import de.jaret.util.ui.timebars.TimeBarViewerDelegate;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;

/** Draws a grid in the diagram, before the intervals. */
public interface GridRenderer {
	void draw(GC gc, TimeBarViewerDelegate delegate, Rectangle drawingArea, boolean printing);

	GridRenderer createPrintRenderer(Printer printer);

	void dispose();
}
