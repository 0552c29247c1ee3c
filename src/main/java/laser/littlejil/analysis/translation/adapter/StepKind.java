package laser.littlejil.analysis.translation.adapter;

/**
 * The kinds of Little-JIL steps, which tell how the substeps of a step are executed.
 *
 */
public enum StepKind {
	SEQUENTIAL, PARALLEL, CHOICE, TRY, LEAF
}
