package laser.littlejil.analysis.trace.structural;

import java.util.List;

import laser.littlejil.analysis.trace.TraceEventList;

/**
 * A node of a structural trace: a scope or a step state node.
 *
 */
public interface ITreeNode {
	List<ITreeNode> getChildren();

	ITreeNode getParent();

	TraceEventList getTraceEvents();
}
