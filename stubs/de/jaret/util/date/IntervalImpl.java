/* Stand-in for the jaret timebars library (not served by any registry): a settable interval. */
package de.jaret.util.date;

public class IntervalImpl implements Interval {
	protected JaretDate _begin;
	protected JaretDate _end;

	public JaretDate getBegin() {
		return _begin;
	}

	public JaretDate getEnd() {
		return _end;
	}

	public void setBegin(JaretDate begin) {
		_begin = begin;
	}

	public void setEnd(JaretDate end) {
		_end = end;
	}
}
