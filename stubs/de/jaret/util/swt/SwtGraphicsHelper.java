/* Stand-in for the jaret timebars library (not served by any registry): measures and centres multi-line text. */
package de.jaret.util.swt;

import org.eclipse.swt.graphics.*;

/** Multi-line text helpers: lines are separated by '\n'. */
public final class SwtGraphicsHelper {
	/** Widest line and summed line heights. */
	private static Point extent(GC gc, String s) {
		Point e = new Point(0, 0);
		for (String line : s.split("\n")) {
			Point p = gc.textExtent(line);
			e.x = Math.max(e.x, p.x);
			e.y += p.y;
		}
		return e;
	}

	public static int getStringDrawingWidth(GC gc, String s) {
		return extent(gc, s).x;
	}

	public static int getStringDrawingHeight(GC gc, String s) {
		return extent(gc, s).y;
	}

	/** Draws each line centred horizontally, the block centred vertically in r. */
	public static void drawStringCentered(GC gc, String s, Rectangle r) {
		int y = r.y + (r.height - extent(gc, s).y) / 2;
		for (String line : s.split("\n")) {
			Point p = gc.textExtent(line);
			gc.drawString(line, r.x + (r.width - p.x) / 2, y, true);
			y += p.y;
		}
	}

	/** Draws s centred on x with its bottom edge at y. */
	public static void drawStringCentered(GC gc, String s, int x, int y) {
		Point e = extent(gc, s);
		drawStringCentered(gc, s, new Rectangle(x - e.x / 2, y - e.y, e.x, e.y));
	}
}
