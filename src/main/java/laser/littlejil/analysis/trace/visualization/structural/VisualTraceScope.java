package laser.littlejil.analysis.trace.visualization.structural;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.trace.structural.ITreeNode;
import laser.littlejil.analysis.trace.structural.TraceScope;
import laser.littlejil.analysis.translation.adapter.StepStateKind;

/**
 * This is the back end object for the tree nodes that are used to display visual structural trace.
 *
 */
public class VisualTraceScope extends TraceScope implements IVisualTreeNode {
	/**
	 * Whether this scope is collapsed
	 */
	private boolean collapsed_;
	/**
	 * Filter to apply to this scope
	 */
	private boolean[] filter_;
	
	public VisualTraceScope() {
		super();
		collapsed_ = true;
		// One flag per StepStateKind, indexed by getIndex(). All start false, so nothing is
		// filtered at first.
		filter_ = new boolean[StepStateKind.values().length];
	}
	/**
	 * Scope is collapsed by default
	 */
	public boolean isCollapsed() {
		return collapsed_;
	}

	public void setCollapsed(boolean collapsed) {
		collapsed_ = collapsed;
	}
	
	//a scope is visible if any of its children is visible
	public boolean isVisible() {
		// A scope has no flag of its own; a scope with no visible child, including an empty one,
		// counts as hidden.
		for (ITreeNode n : getChildren()) {
			IVisualTreeNode vn = (IVisualTreeNode)n;
			if (vn.isVisible())
				return true;
		}
		return false;
	}

	public boolean[] getFilter() {
		return filter_;
	}

	/**
	 * A true entry hides nodes of that step-state kind. The given array must be no longer than the
	 * number of kinds. Each nested scope copies it into its own array.
	 */
	public void setFilter(boolean[] filter) {
		//copy the given filter value to this filter
		System.arraycopy(filter, 0, filter_, 0, filter.length);
		//If set filter to a scope, all of its nested nodes will be set with the given filter
		for (ITreeNode n : getChildren()) {
			if (n instanceof VisualTraceScope) {
				((VisualTraceScope)n).setFilter(filter);
			} else {
				VisualStructuralTraceNode sn = (VisualStructuralTraceNode) n;
				sn.setVisible(!filter[sn.getStepStateKind().getIndex()]);
			}
		}
	}
	
	public void expandToLevel(int level) {
		// The decrement comes first. With 4, this scope and two further levels of scopes open;
		// with 1 or less, nothing opens, not even this scope.
		level--;
		if (level <= 0)
			return;
		setCollapsed(false);
		for (ITreeNode n : getChildren()) {
			if (n instanceof VisualTraceScope)
				((VisualTraceScope)n).expandToLevel(level);
		}
	}
	
	public void expandAll() {
		setCollapsed(false);
		for (ITreeNode n : getChildren()) {
			if (n instanceof VisualTraceScope)
				((VisualTraceScope)n).expandAll();
		}
	}
	
	public List<TraceScope> getExpandedNodes() {
		// Scopes are collected in pre-order, this scope first when open, so the result can feed
		// setExpandedElements.
		List<TraceScope> ret = new ArrayList<TraceScope>();
		if (!isCollapsed())
			ret.add(this);
		for (ITreeNode n : getChildren()) {
			if (n instanceof VisualTraceScope)
				ret.addAll(((VisualTraceScope)n).getExpandedNodes());
		}
		return ret;
	}
	
	/**
	 * A scope stores no visibility itself, so the request goes to every nested node, and nodes
	 * with events still refuse to hide.
	 */
	public void setVisible(boolean visible) {
		for (ITreeNode n : getChildren()) {
			if (n instanceof VisualTraceScope) {
				((VisualTraceScope)n).setVisible(visible);
			} else {
				VisualStructuralTraceNode sn = (VisualStructuralTraceNode) n;
				sn.setVisible(visible);
			}
		}
	}
}
