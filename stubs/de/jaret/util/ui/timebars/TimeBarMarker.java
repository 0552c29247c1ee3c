/* Stand-in for the jaret timebars library (not served by any registry): a marked point in time. */
package de.jaret.util.ui.timebars;

import de.jaret.util.date.JaretDate;

/** A point in time drawn as a vertical line across the diagram. */
public interface TimeBarMarker {
	JaretDate getDate();

	String getDescription();

	String getTooltipText();
}
