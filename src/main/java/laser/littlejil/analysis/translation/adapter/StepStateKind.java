package laser.littlejil.analysis.translation.adapter;

/**
 * The states a step instance passes through while a process executes.
 *
 */
public enum StepStateKind {
	POSTED, STARTED, RETRACTED, COMPLETED, TERMINATED, OPTEDOUT;

	/**
	 * Position of this state, used as the index into state filters
	 */
	public int getIndex() {
		return ordinal();
	}
}
