/* Stand-in for the jaret timebars library (not served by any registry): a span of time shown in a row. */
package de.jaret.util.date;

public interface Interval {
	JaretDate getBegin();

	JaretDate getEnd();
}
