package laser.littlejil.analysis.trace.structural;

import laser.littlejil.analysis.trace.LJTraceNode;

/**
 * Makes the scopes and nodes of a structural trace; subclasses make their own kinds.
 *
 */
public class TreeNodeFactory {
	public TraceScope newTraceScope() {
		return new TraceScope();
	}

	public StructuralTraceNode newStructuralTraceNode(LJTraceNode tn) {
		return new StructuralTraceNode(tn);
	}
}
