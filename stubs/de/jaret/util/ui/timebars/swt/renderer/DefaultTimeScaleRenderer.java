/* Stand-in for the jaret timebars library (not served by any registry): a time scale of hours. */
package de.jaret.util.ui.timebars.swt.renderer;

import de.jaret.util.date.JaretDate;
import de.jaret.util.swt.SwtGraphicsHelper;
import de.jaret.util.ui.timebars.TimeBarViewerDelegate;
import de.jaret.util.ui.timebars.swt.TimeBarViewer;

import java.util.Calendar;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;

/** A baseline with a labelled tick at every n-th hour of the day, ticks at least 60 pixels apart. */
public class DefaultTimeScaleRenderer extends RendererBase implements TimeScaleRenderer {
	public DefaultTimeScaleRenderer(Printer printer) {
		super(printer);
	}

	public void draw(GC gc, Rectangle area, TimeBarViewerDelegate delegate, boolean top, boolean printing) {
		int y = top ? area.y + area.height - 1 : area.y, tick = scaleY(top ? -5 : 5);
		int n = (int) Math.ceil(60 / (3600 * delegate.getPixelPerSecond()));
		gc.drawLine(area.x, y, area.x + area.width, y);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(delegate.getStartDate().getMillis() / 3600000 * 3600000);
		for (int x = area.x; x <= area.x + area.width; c.add(Calendar.HOUR_OF_DAY, 1)) {
			x = delegate.xForDate(new JaretDate(c.getTimeInMillis()));
			if (c.get(Calendar.HOUR_OF_DAY) % n == 0) {
				String label = String.format("%tR", c);
				gc.drawLine(x, y, x, y + tick);
				SwtGraphicsHelper.drawStringCentered(gc, label, x, y + tick + (top ? 0 : gc.textExtent(label).y));
			}
		}
	}

	public int getHeight() {
		return scaleY(30);
	}

	public String getToolTipText(TimeBarViewer viewer, Rectangle drawingArea, int x, int y) {
		return null;
	}

	public TimeScaleRenderer createPrintRenderer(Printer printer) {
		return new DefaultTimeScaleRenderer(printer);
	}

	public void dispose() {
	}
}
