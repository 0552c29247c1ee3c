/* Stand-in for the jaret timebars library (not served by any registry): base of renderers that may print. */
package de.jaret.util.ui.timebars.swt.renderer;

import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Display;

public class RendererBase {
	protected Printer _printer;

	public RendererBase(Printer printer) {
		_printer = printer;
	}

	/** Scales a vertical screen length to the printer's resolution when printing. */
	protected int scaleY(int y) {
		return _printer == null ? y : y * _printer.getDPI().y / Display.getDefault().getDPI().y;
	}
}
