/* Stand-in for the jaret timebars library (not served by any registry): a row's label. */
package de.jaret.util.ui.timebars.model;

public class DefaultRowHeader {
	private final String _label;

	public DefaultRowHeader(String label) {
		_label = label;
	}

	@Override
	public String toString() {
		return _label;
	}
}
