package laser.littlejil.analysis.translation.unrolling;

/**
 * Binds an exception raised below a step to the step instance that handles it.
 *
 */
public class ExceptionBinding {
	private IStepInstance handlerStep_;

	public ExceptionBinding(IStepInstance handlerStep) {
		handlerStep_ = handlerStep;
	}

	public IStepInstance getHandlerStep() {
		return handlerStep_;
	}
}
