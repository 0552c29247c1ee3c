/* Stand-in for the jaret timebars library (not served by any registry): the canvas showing rows over time. */
package de.jaret.util.ui.timebars.swt;

import de.jaret.util.date.Interval;
import de.jaret.util.date.JaretDate;
import de.jaret.util.ui.timebars.TimeBarMarker;
import de.jaret.util.ui.timebars.TimeBarViewerDelegate;
import de.jaret.util.ui.timebars.model.*;
import de.jaret.util.ui.timebars.swt.renderer.*;

import java.util.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/** Shows a title corner, hierarchy column, time scale and diagram through renderers, which must all be set. */
public class TimeBarViewer extends Canvas {
	private static final int MARGIN = 10;
	private final TimeBarViewerDelegate _delegate = new TimeBarViewerDelegate();
	private final Map<Class<?>, TimeBarRenderer> _renderers = new HashMap<>();
	private DefaultTitleRenderer _titleRenderer;
	private DefaultHierarchyRenderer _hierarchyRenderer;
	private TimeScaleRenderer _timeScaleRenderer;
	private GridRenderer _gridRenderer;
	private GlobalAssistantRenderer _assistant;
	private String _title;
	private int _hierarchyWidth = 150, _yAxisWidth, _timeScalePosition;
	private Rectangle _titleRect, _scaleRect, _hierarchyRect;
	/** Earliest interval begin and latest end, in milliseconds. */
	private long _min, _max;
	/** Seconds scrolled from the earliest begin. */
	private double _offset;

	public TimeBarViewer(Composite parent, int style) {
		super(parent, style | SWT.V_SCROLL | SWT.H_SCROLL | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> paint(e.gc));
		addMouseListener(MouseListener.mouseDownAdapter(e -> toggle(e.x, e.y)));
		addMouseMoveListener(e -> {
			TimeBarMarker m = _delegate.getMarkerForXY(e.x, e.y);
			setToolTipText(m == null ? null : m.getTooltipText());
		});
		getVerticalBar().addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> redraw()));
		getHorizontalBar().addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			_offset = getHorizontalBar().getSelection() / getPixelPerSecond();
			redraw();
		}));
		addDisposeListener(e -> {
			_titleRenderer.dispose();
			_timeScaleRenderer.dispose();
			_hierarchyRenderer.dispose();
			_gridRenderer.dispose();
			_assistant.dispose();
			_renderers.values().forEach(TimeBarRenderer::dispose);
		});
	}

	/** Shows model from its earliest interval, scrolled to the top. */
	public void setModel(HierarchicalTimeBarModel model) {
		_delegate.setHierarchicalModel(model);
		_min = Long.MAX_VALUE;
		_max = Long.MIN_VALUE;
		scan(model.getRootNode());
		if (_min > _max)
			_min = _max = System.currentTimeMillis();
		_offset = 0;
		getVerticalBar().setSelection(0);
		redraw();
	}

	private void scan(TimeBarNode node) {
		for (Interval i : node.getIntervals()) {
			_min = Math.min(_min, i.getBegin().getMillis());
			_max = Math.max(_max, i.getEnd().getMillis());
		}
		for (TimeBarNode child : node.getChildren())
			scan(child);
	}

	private void layoutParts() {
		Rectangle c = getClientArea();
		int th = _timeScaleRenderer.getHeight(), dx = _hierarchyWidth + _yAxisWidth;
		int dw = Math.max(1, c.width - dx), dh = Math.max(0, c.height - th);
		int sy = _timeScalePosition == 0 ? 0 : dh, ry = sy == 0 ? th : 0;
		_titleRect = new Rectangle(0, sy, _hierarchyWidth, th);
		_scaleRect = new Rectangle(dx, sy, dw, th);
		_hierarchyRect = new Rectangle(0, ry, _hierarchyWidth, dh);
		_delegate.setDiagramRect(new Rectangle(dx, ry, dw, dh));
		ScrollBar v = getVerticalBar(), h = getHorizontalBar();
		int rows = Math.max(1, _delegate.getRowsDisplayed());
		v.setValues(v.getSelection(), 0, _delegate.getRowCount(), rows, 1, rows);
		double pps = getPixelPerSecond();
		h.setValues((int) Math.round(_offset * pps), 0, (int) ((_max - _min) / 1000 * pps) + 2 * MARGIN, dw, MARGIN, dw);
		_offset = h.getSelection() / pps;
		JaretDate start = new JaretDate(_min);
		start.advanceSeconds(Math.round(_offset - MARGIN / pps));
		_delegate.scroll(v.getSelection(), start);
	}

	private void paint(GC gc) {
		layoutParts();
		Rectangle d = _delegate.getDiagramRect();
		gc.fillRectangle(getClientArea());
		gc.setClipping(_titleRect);
		_titleRenderer.draw(gc, _titleRect, _title);
		int first = _delegate.getFirstRow();
		int last = Math.min(_delegate.getRowCount(), first + _delegate.getRowsDisplayed() + 1);
		HierarchicalViewState state = getHierarchicalViewState();
		gc.setClipping(_hierarchyRect);
		for (int i = first; i < last; i++) {
			TimeBarNode row = _delegate.getRow(i);
			_hierarchyRenderer.draw(gc, cell(row), row, _delegate.getLevel(row), state.isExpanded(row));
		}
		gc.setClipping(_scaleRect);
		_timeScaleRenderer.draw(gc, _scaleRect, _delegate, _timeScalePosition == 0, false);
		gc.setClipping(d);
		_gridRenderer.draw(gc, _delegate, d, false);
		_assistant.doRenderingBeforeIntervals(_delegate, gc, false);
		for (int i = first; i < last; i++) {
			TimeBarNode row = _delegate.getRow(i);
			Rectangle r = new Rectangle(d.x, _delegate.yForRow(row), d.width, _delegate.getRowHeight(row));
			for (Interval interval : row.getIntervals()) {
				TimeBarRenderer renderer = rendererFor(interval.getClass());
				if (renderer != null)
					renderer.draw(gc, r, _delegate, interval, false);
			}
		}
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
		for (TimeBarMarker m : _delegate.getMarkers()) {
			int x = _delegate.xForDate(m.getDate());
			gc.drawLine(x, d.y, x, d.y + d.height);
		}
		gc.setForeground(getForeground());
		_assistant.doRenderingLast(_delegate, gc, false);
	}

	/** The renderer registered for c, its superclasses or interfaces, or null. */
	private TimeBarRenderer rendererFor(Class<?> c) {
		if (c == null)
			return null;
		TimeBarRenderer r = _renderers.get(c);
		for (Class<?> i : c.getInterfaces())
			if (r == null)
				r = rendererFor(i);
		return r != null ? r : rendererFor(c.getSuperclass());
	}

	private Rectangle cell(TimeBarNode row) {
		return new Rectangle(0, _delegate.yForRow(row), _hierarchyWidth, _delegate.getRowHeight(row));
	}

	/** Expands or collapses the row whose toggle icon is at (x, y). */
	private void toggle(int x, int y) {
		TimeBarNode row = _delegate.rowForXY(x, y);
		if (row != null && _hierarchyRect.contains(x, y) && !row.getChildren().isEmpty()
				&& _hierarchyRenderer.getToggleRect(cell(row), _delegate.getLevel(row)).contains(x, y)) {
			HierarchicalViewState state = getHierarchicalViewState();
			state.setExpanded(row, !state.isExpanded(row));
			redraw();
		}
	}

	/** Intervals of class c or its subtypes are drawn by renderer. */
	public void registerTimeBarRenderer(Class<?> c, TimeBarRenderer renderer) {
		_renderers.put(c, renderer);
	}

	public void addMarkers(List<TimeBarMarker> markers) {
		_delegate.getMarkers().addAll(markers);
	}

	public double getPixelPerSecond() {
		return _delegate.getPixelPerSecond();
	}

	/** Zooms, keeping the time scrolled to. */
	public void setPixelPerSecond(double pixelPerSecond) {
		_delegate.setPixelPerSecond(pixelPerSecond);
		redraw();
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setTitleRenderer(DefaultTitleRenderer titleRenderer) {
		_titleRenderer = titleRenderer;
	}

	public void setHierarchyRenderer(DefaultHierarchyRenderer hierarchyRenderer) {
		_hierarchyRenderer = hierarchyRenderer;
	}

	public void setHierarchyWidth(int hierarchyWidth) {
		_hierarchyWidth = hierarchyWidth;
	}

	/** Width of an empty column left of the diagram. */
	public void setYAxisWidth(int yAxisWidth) {
		_yAxisWidth = yAxisWidth;
	}

	public void setRowHeight(int rowHeight) {
		_delegate.setRowHeight(rowHeight);
	}

	public void setGridRenderer(GridRenderer gridRenderer) {
		_gridRenderer = gridRenderer;
	}

	public void setGlobalAssistantRenderer(GlobalAssistantRenderer assistant) {
		_assistant = assistant;
	}

	public void setTimeScaleRenderer(TimeScaleRenderer timeScaleRenderer) {
		_timeScaleRenderer = timeScaleRenderer;
	}

	/** 0: time scale on top; else at the bottom. */
	public void setTimeScalePosition(int position) {
		_timeScalePosition = position;
	}

	public HierarchicalViewState getHierarchicalViewState() {
		return _delegate.getHierarchicalViewState();
	}

	public TimeBarViewerDelegate getDelegate() {
		return _delegate;
	}

	public void repaint() {
		redraw();
	}
}
