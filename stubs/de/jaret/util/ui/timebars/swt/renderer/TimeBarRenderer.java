/* Stand-in for the jaret timebars library (not served by any registry): draws one interval. */
package de.jaret.util.ui.timebars.swt.renderer;

import de.jaret.util.date.Interval;
import de.jaret.util.ui.timebars.TimeBarViewerDelegate;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/** Draws intervals of the class it is registered for. */
public interface TimeBarRenderer {
	/** Draws interval in its row, whose rectangle in the diagram is drawingArea. */
	void draw(GC gc, Rectangle drawingArea, TimeBarViewerDelegate delegate, Interval interval, boolean printing);

	void dispose();
}
