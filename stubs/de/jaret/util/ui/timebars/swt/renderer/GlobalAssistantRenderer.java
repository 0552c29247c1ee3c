/* Stand-in for the jaret timebars library (not served by any registry): draws over the whole diagram. */
package de.jaret.util.ui.timebars.swt.renderer;

import de.jaret.util.ui.timebars.TimeBarViewerDelegate;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.printing.Printer;

/** Draws across rows, before and after the intervals. */
public interface GlobalAssistantRenderer {
	void doRenderingBeforeIntervals(TimeBarViewerDelegate delegate, GC gc, boolean printing);

	void doRenderingLast(TimeBarViewerDelegate delegate, GC gc, boolean printing);

	GlobalAssistantRenderer createPrintRenderer(Printer printer);

	void dispose();
}
