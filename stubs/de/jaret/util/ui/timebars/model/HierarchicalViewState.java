/* Stand-in for the jaret timebars library (not served by any registry): which tree rows are expanded. */
package de.jaret.util.ui.timebars.model;

import java.util.HashSet;
import java.util.Set;

/** The expanded nodes of a tree; any other node is collapsed. */
public class HierarchicalViewState {
	private final Set<TimeBarNode> _expanded = new HashSet<>();

	public boolean isExpanded(TimeBarNode node) {
		return _expanded.contains(node);
	}

	public void setExpanded(TimeBarNode node, boolean expanded) {
		if (expanded)
			_expanded.add(node);
		else
			_expanded.remove(node);
	}
}
