/* Stand-in for the jaret timebars library (not served by any registry): a row of intervals. */
package de.jaret.util.ui.timebars.model;

import de.jaret.util.date.Interval;

import java.util.List;

public interface TimeBarRow {
	List<Interval> getIntervals();
}
