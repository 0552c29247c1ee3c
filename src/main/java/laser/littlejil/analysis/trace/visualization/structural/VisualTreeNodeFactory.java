/*
 * Overrides the two TreeNodeFactory creation methods so callers get a VisualTraceScope and a
 * VisualStructuralTraceNode, the latter wrapping the given trace node.
 */
package laser.littlejil.analysis.trace.visualization.structural;

import laser.littlejil.analysis.trace.LJTraceNode;
import laser.littlejil.analysis.trace.structural.TreeNodeFactory;

public class VisualTreeNodeFactory extends TreeNodeFactory 
{
	@Override
	public VisualTraceScope newTraceScope() {
		return new VisualTraceScope();
	}

	@Override
	public VisualStructuralTraceNode newStructuralTraceNode(LJTraceNode tn) {
		return new VisualStructuralTraceNode(tn);
	}

}
