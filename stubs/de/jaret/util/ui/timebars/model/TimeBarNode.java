/* Stand-in for the jaret timebars library (not served by any registry): a row in a tree of rows. */
package de.jaret.util.ui.timebars.model;

import de.jaret.util.date.Interval;

import java.util.List;

public interface TimeBarNode extends TimeBarRow {
	List<TimeBarNode> getChildren();

	void addNode(TimeBarNode node);

	void addInterval(Interval interval);
}
