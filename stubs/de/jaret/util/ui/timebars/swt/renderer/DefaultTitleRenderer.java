/* Stand-in for the jaret timebars library (not served by any registry): draws the title corner. */
package de.jaret.util.ui.timebars.swt.renderer;

import de.jaret.util.swt.SwtGraphicsHelper;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.*;

/** Draws a background image stretched over the title corner and the title centred on it. */
public class DefaultTitleRenderer {
	private ImageDescriptor _background;
	private Image _image;

	public void setBackgroundImageDescriptor(ImageDescriptor background) {
		_background = background;
	}

	public void draw(GC gc, Rectangle area, String title) {
		if (_image == null)
			_image = _background.createImage(gc.getDevice());
		Rectangle b = _image.getBounds();
		gc.drawImage(_image, 0, 0, b.width, b.height, area.x, area.y, area.width, area.height);
		SwtGraphicsHelper.drawStringCentered(gc, title, area);
	}

	public void dispose() {
		if (_image != null)
			_image.dispose();
	}
}
