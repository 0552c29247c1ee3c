/* Stand-in for the jaret timebars library (not served by any registry): a tree of rows. */
package de.jaret.util.ui.timebars.model;

public interface HierarchicalTimeBarModel {
	TimeBarNode getRootNode();
}
