/* Stand-in for the jaret timebars library (not served by any registry): draws the cells of the hierarchy column. */
package de.jaret.util.ui.timebars.swt.renderer;

import de.jaret.util.ui.timebars.model.TimeBarNode;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.*;

/** Draws a row's cell: indented by level, a toggle icon, then the label provider's image and text. */
public class DefaultHierarchyRenderer {
	private ILabelProvider _labelProvider;
	private boolean _drawLabels, _drawIcons, _fixedLevelWidth;
	private int _levelWidth = 16, _size = 12;
	private String[] _rscNames;
	private Image[] _images;

	/** Disposed with the renderer. */
	public void setLabelProvider(ILabelProvider labelProvider) {
		_labelProvider = labelProvider;
	}

	public void setDrawLabels(boolean drawLabels) {
		_drawLabels = drawLabels;
	}

	public void setDrawIcons(boolean drawIcons) {
		_drawIcons = drawIcons;
	}

	public void setLevelWidth(int levelWidth) {
		_levelWidth = levelWidth;
	}

	/** If false, deep levels indent less, keeping indentation within half the cell. */
	public void setFixedLevelWidth(boolean fixedLevelWidth) {
		_fixedLevelWidth = fixedLevelWidth;
	}

	/** Classpath names of the toggle icons. */
	public void setRscNames(String collapsed, String expanded, String leaf) {
		_rscNames = new String[] {collapsed, expanded, leaf};
	}

	/** Size of the toggle icon. */
	public void setSize(int size) {
		_size = size;
	}

	/** Where the toggle icon of a cell at level is. */
	public Rectangle getToggleRect(Rectangle cell, int level) {
		int w = _fixedLevelWidth ? _levelWidth : Math.min(_levelWidth, cell.width / (2 * level + 2));
		return new Rectangle(cell.x + 2 + level * w, cell.y + (cell.height - _size) / 2, _size, _size);
	}

	public void draw(GC gc, Rectangle cell, TimeBarNode node, int level, boolean expanded) {
		if (_images == null) {
			_images = new Image[3];
			for (int i = 0; i < 3; i++)
				_images[i] = ImageDescriptor.createFromFile(getClass(), _rscNames[i]).createImage(gc.getDevice());
		}
		Rectangle t = getToggleRect(cell, level);
		Image image = _images[node.getChildren().isEmpty() ? 2 : expanded ? 1 : 0];
		Rectangle b = image.getBounds();
		gc.drawImage(image, 0, 0, b.width, b.height, t.x, t.y, t.width, t.height);
		int x = t.x + t.width + 4;
		image = _drawIcons ? _labelProvider.getImage(node) : null;
		if (image != null) {
			b = image.getBounds();
			gc.drawImage(image, x, cell.y + (cell.height - b.height) / 2);
			x += b.width + 4;
		}
		if (_drawLabels) {
			String text = _labelProvider.getText(node);
			gc.drawString(text, x, cell.y + (cell.height - gc.textExtent(text).y) / 2, true);
		}
	}

	public void dispose() {
		if (_images != null)
			for (Image image : _images)
				image.dispose();
		if (_labelProvider != null)
			_labelProvider.dispose();
	}
}
