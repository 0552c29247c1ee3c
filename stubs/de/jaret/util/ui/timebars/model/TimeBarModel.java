/* Stand-in for the jaret timebars library (not served by any registry): a flat list of rows. */
package de.jaret.util.ui.timebars.model;

public interface TimeBarModel {
	int getRowCount();

	TimeBarRow getRow(int index);
}
