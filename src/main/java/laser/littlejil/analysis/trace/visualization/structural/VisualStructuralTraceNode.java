package laser.littlejil.analysis.trace.visualization.structural;

import laser.littlejil.analysis.trace.LJTraceNode;
import laser.littlejil.analysis.trace.structural.StructuralTraceNode;

/**
 * This is the back end object for the tree nodes that are used to display structural trace in visualization.
 *
 */
public class VisualStructuralTraceNode extends StructuralTraceNode implements IVisualTreeNode {
	/**
	 * structural trace node is set as to be visible, by default
	 */
	private boolean visible_;
	
	public VisualStructuralTraceNode(LJTraceNode tn) {
		super(tn);
		visible_ = true;
	}

	public boolean isVisible() {
		return visible_;
	}

	public void setVisible(boolean visible) {
		//a node that has events cannot be hidden
		if (!visible && getTraceEvents() != null && getTraceEvents().size() > 0)
			return;
		visible_ = visible;
	}
}
