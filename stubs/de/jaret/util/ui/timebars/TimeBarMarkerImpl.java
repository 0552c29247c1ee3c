/* Stand-in for the jaret timebars library (not served by any registry): a marker with texts. */
package de.jaret.util.ui.timebars;

import de.jaret.util.date.JaretDate;

public class TimeBarMarkerImpl implements TimeBarMarker {
	private final JaretDate _date;
	private String _description;
	private String _tooltipText;

	/** The stand-in never drags markers, so draggable is ignored. */
	public TimeBarMarkerImpl(boolean draggable, JaretDate date) {
		_date = date;
	}

	public JaretDate getDate() {
		return _date;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getTooltipText() {
		return _tooltipText;
	}

	public void setTooltipText(String tooltipText) {
		_tooltipText = tooltipText;
	}
}
