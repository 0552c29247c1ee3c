package laser.littlejil.analysis.translation.unrolling;

/**
 * An unrolled program held as the tree below its root step instance.
 *
 */
public class LJUnrolledProgram implements ILJUnrolledProgram {
	/**
	 * Stored as given, so getRootStepInstance returns whatever was passed, null included.
	 */
	private IStepInstance root_;

	public LJUnrolledProgram(IStepInstance root) {
		root_ = root;
	}

	public IStepInstance getRootStepInstance() {
		return root_;
	}
}
