package laser.littlejil.analysis.trace.structural;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.trace.TraceEventList;

/**
 * The scope of one step instance: its step state nodes and the scopes of the step instances nested in it,
 * in trace order.
 *
 */
public class TraceScope implements ITreeNode {
	private String stepName_;
	private TraceScope parent_;
	private List<ITreeNode> children_ = new ArrayList<ITreeNode>();

	public void setStepName(String stepName) {
		stepName_ = stepName;
	}

	public void addScope(TraceScope scope) {
		scope.parent_ = this;
		children_.add(scope);
	}

	public void addNode(StructuralTraceNode node) {
		node.setParent(this);
		children_.add(node);
	}

	public List<ITreeNode> getChildren() {
		return children_;
	}

	public TraceScope getParent() {
		return parent_;
	}

	/**
	 * @return this scope's step name, then the name of each step nested in it once, in order of first appearance
	 */
	public List<String> getStepNames() {
		Set<String> names = new LinkedHashSet<String>();
		names.add(stepName_);
		for (StructuralTraceNode n : getNestedNodes())
			names.add(n.getStepName());
		return new ArrayList<String>(names);
	}

	/**
	 * @return the events of all the nodes in this scope, nested ones included, in trace order
	 */
	public TraceEventList getTraceEvents() {
		TraceEventList events = new TraceEventList();
		for (StructuralTraceNode n : getNestedNodes())
			events.addAll(n.getTraceEvents());
		return events;
	}

	/**
	 * @return the lowest trace index of the nodes in this scope, nested ones included
	 */
	public int getStartIdx() {
		return getNestedNodes().get(0).getIndex();
	}

	/**
	 * @return the highest trace index of the nodes in this scope, nested ones included
	 */
	public int getEndIdx() {
		List<StructuralTraceNode> nodes = getNestedNodes();
		return nodes.get(nodes.size() - 1).getIndex();
	}

	/**
	 * @return all the nodes in this scope, nested ones included, in trace order
	 */
	private List<StructuralTraceNode> getNestedNodes() {
		List<StructuralTraceNode> nodes = new ArrayList<StructuralTraceNode>();
		collectNodes(this, nodes);
		nodes.sort(Comparator.comparingInt(StructuralTraceNode::getIndex));
		return nodes;
	}

	private static void collectNodes(ITreeNode tn, List<StructuralTraceNode> nodes) {
		if (tn instanceof StructuralTraceNode)
			nodes.add((StructuralTraceNode)tn);
		for (ITreeNode n : tn.getChildren())
			collectNodes(n, nodes);
	}
}
