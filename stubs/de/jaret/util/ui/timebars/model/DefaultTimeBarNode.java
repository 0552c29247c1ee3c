/* Stand-in for the jaret timebars library (not served by any registry): a list-backed tree row. */
package de.jaret.util.ui.timebars.model;

import de.jaret.util.date.Interval;

import java.util.ArrayList;
import java.util.List;

/** A node keeping its children and intervals in insertion order. */
public class DefaultTimeBarNode implements TimeBarNode {
	private final DefaultRowHeader _header;
	private final List<TimeBarNode> _children = new ArrayList<>();
	private final List<Interval> _intervals = new ArrayList<>();

	public DefaultTimeBarNode(DefaultRowHeader header) {
		_header = header;
	}

	public List<TimeBarNode> getChildren() {
		return _children;
	}

	public void addNode(TimeBarNode node) {
		_children.add(node);
	}

	public List<Interval> getIntervals() {
		return _intervals;
	}

	public void addInterval(Interval interval) {
		_intervals.add(interval);
	}

	@Override
	public String toString() {
		return _header.toString();
	}
}
