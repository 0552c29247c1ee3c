package laser.littlejil.analysis.trace.structural;

import java.util.Collections;
import java.util.List;

import laser.littlejil.analysis.trace.LJTraceNode;
import laser.littlejil.analysis.trace.TraceEventList;
import laser.littlejil.analysis.translation.adapter.StepStateKind;

/**
 * A step state change placed in the scope of its step instance; it has no children.
 *
 */
public class StructuralTraceNode implements ITreeNode {
	private LJTraceNode traceNode_;
	private TraceScope parent_;

	public StructuralTraceNode(LJTraceNode tn) {
		traceNode_ = tn;
	}

	public String getStepName() {
		return traceNode_.getStepInstance().getStepName();
	}

	public StepStateKind getStepStateKind() {
		return traceNode_.getStepStateKind();
	}

	public TraceEventList getTraceEvents() {
		return traceNode_.getTraceEvents();
	}

	/**
	 * @return the position of this state change in the trace, from 0
	 */
	public int getIndex() {
		return traceNode_.getIndex();
	}

	public List<ITreeNode> getChildren() {
		return Collections.emptyList();
	}

	public TraceScope getParent() {
		return parent_;
	}

	void setParent(TraceScope parent) {
		parent_ = parent;
	}
}
