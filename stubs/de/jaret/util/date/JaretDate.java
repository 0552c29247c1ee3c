/* Stand-in for the jaret timebars library (not served by any registry): a mutable point in time. */
package de.jaret.util.date;

import java.util.Calendar;

/** A mutable point in time; its setters are lenient like Calendar's: setDay(0) is the last day of the previous month. */
public class JaretDate {
	private final Calendar _cal = Calendar.getInstance();

	/** Now. */
	public JaretDate() {
	}

	/** The given milliseconds since the epoch. */
	public JaretDate(long millis) {
		_cal.setTimeInMillis(millis);
	}

	/** Milliseconds since the epoch. */
	public long getMillis() {
		return _cal.getTimeInMillis();
	}

	public void setDay(int day) {
		_cal.set(Calendar.DAY_OF_MONTH, day);
	}

	public void setHours(int hours) {
		_cal.set(Calendar.HOUR_OF_DAY, hours);
	}

	public void setMinutes(int minutes) {
		_cal.set(Calendar.MINUTE, minutes);
	}

	public JaretDate copy() {
		return new JaretDate(getMillis());
	}

	public void advanceHours(int hours) {
		advanceSeconds(hours * 3600L);
	}

	public void advanceSeconds(long seconds) {
		_cal.setTimeInMillis(getMillis() + seconds * 1000);
	}

	public void backSeconds(long seconds) {
		advanceSeconds(-seconds);
	}
}
