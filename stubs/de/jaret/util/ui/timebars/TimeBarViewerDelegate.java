/* Stand-in for the jaret timebars library (not served by any registry): a viewer's state for its renderers. */
package de.jaret.util.ui.timebars;

import de.jaret.util.date.JaretDate;
import de.jaret.util.ui.timebars.model.*;

import java.util.*;

import org.eclipse.swt.graphics.Rectangle;

/** A viewer's model, visible rows (its own flat model), row height, diagram, scroll position, zoom, markers. */
public class TimeBarViewerDelegate implements TimeBarModel {
	private final List<TimeBarNode> _rows = new ArrayList<>();
	/** Empties _rows, the cache of visible rows, on change. */
	private final HierarchicalViewState _viewState = new HierarchicalViewState() {
		public void setExpanded(TimeBarNode node, boolean expanded) {
			super.setExpanded(node, expanded);
			_rows.clear();
		}
	};
	private final Map<TimeBarRow, Integer> _levels = new HashMap<>();
	private final List<TimeBarMarker> _markers = new ArrayList<>();
	private HierarchicalTimeBarModel _model;
	private Rectangle _diagram = new Rectangle(0, 0, 0, 0);
	private JaretDate _start = new JaretDate();
	private double _pixelPerSecond = 0.01;
	private int _firstRow, _rowHeight = 20;

	/** The visible rows: the root and the children of expanded rows, depth first. */
	private List<TimeBarNode> rows() {
		if (_rows.isEmpty()) {
			_levels.clear();
			add(_model.getRootNode(), 0);
		}
		return _rows;
	}

	private void add(TimeBarNode node, int level) {
		_rows.add(node);
		_levels.put(node, level);
		if (_viewState.isExpanded(node))
			for (TimeBarNode child : node.getChildren())
				add(child, level + 1);
	}

	public HierarchicalTimeBarModel getHierarchicalModel() {
		return _model;
	}

	public void setHierarchicalModel(HierarchicalTimeBarModel model) {
		_model = model;
		_rows.clear();
	}

	public HierarchicalViewState getHierarchicalViewState() {
		return _viewState;
	}

	/** The visible rows, top to bottom. */
	public TimeBarModel getModel() {
		return this;
	}

	public int getRowCount() {
		return rows().size();
	}

	public TimeBarNode getRow(int index) {
		return rows().get(index);
	}

	/** Depth of a visible row in the tree, 0 for the root. */
	public int getLevel(TimeBarRow row) {
		rows();
		return _levels.get(row);
	}

	public int getFirstRow() {
		return _firstRow;
	}

	/** Scrolls to firstRow and to start, the date at the diagram's left edge. */
	public void scroll(int firstRow, JaretDate start) {
		_firstRow = firstRow;
		_start = start;
	}

	public int getFirstRowOffset() {
		return 0;
	}

	public int getRowsDisplayed() {
		return _diagram.height / _rowHeight;
	}

	public int yForRow(TimeBarRow row) {
		return _diagram.y + (rows().indexOf(row) - _firstRow) * _rowHeight;
	}

	/** The visible row at y, or null. */
	public TimeBarNode rowForXY(int x, int y) {
		int i = _firstRow + Math.floorDiv(y - _diagram.y, _rowHeight);
		return i >= _firstRow && i < getRowCount() ? _rows.get(i) : null;
	}

	public int xForDate(JaretDate date) {
		return _diagram.x + (int) Math.round((date.getMillis() - _start.getMillis()) / 1000.0 * _pixelPerSecond);
	}

	public Rectangle getDiagramRect() {
		return _diagram;
	}

	public void setDiagramRect(Rectangle diagram) {
		_diagram = diagram;
	}

	public JaretDate getStartDate() {
		return _start;
	}

	public double getPixelPerSecond() {
		return _pixelPerSecond;
	}

	public void setPixelPerSecond(double pixelPerSecond) {
		_pixelPerSecond = pixelPerSecond;
	}

	/** The markers; the viewer adds to them. */
	public List<TimeBarMarker> getMarkers() {
		return _markers;
	}

	/** A marker whose line in the diagram is within 2 pixels of (x, y), or null. */
	public TimeBarMarker getMarkerForXY(int x, int y) {
		for (TimeBarMarker m : _markers)
			if (_diagram.contains(x, y) && Math.abs(xForDate(m.getDate()) - x) <= 2)
				return m;
		return null;
	}

	/** The row heights, kept here. */
	public TimeBarViewerDelegate getTimeBarViewState() {
		return this;
	}

	/** All rows have the default height. */
	public int getRowHeight(TimeBarRow row) {
		return _rowHeight;
	}

	public int getDefaultRowHeight() {
		return _rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		_rowHeight = rowHeight;
	}
}
