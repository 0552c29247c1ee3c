package laser.littlejil.analysis.translation.unrolling;

/**
 * How a step instance is attached to its parent; the root step instance has none.
 *
 */
public enum ChildStepType {
	SUBSTEP, PREREQUISITE, POSTREQUISITE, HANDLER
}
