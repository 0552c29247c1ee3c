package laser.littlejil.analysis.translation.unrolling;

/**
 * A Little-JIL program unrolled into the tree of its step instances.
 *
 */
public interface ILJUnrolledProgram {
	/**
	 * The whole tree hangs below this instance; its child type is null.
	 */
	IStepInstance getRootStepInstance();
}
