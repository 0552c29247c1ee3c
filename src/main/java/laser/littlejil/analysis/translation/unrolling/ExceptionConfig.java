package laser.littlejil.analysis.translation.unrolling;

import java.util.ArrayList;
import java.util.List;

/**
 * The exception bindings of a step instance, in the order they were declared.
 *
 */
public class ExceptionConfig {
	private List<ExceptionBinding> bindings_ = new ArrayList<ExceptionBinding>();

	public void addExceptionBinding(ExceptionBinding binding) {
		bindings_.add(binding);
	}

	public List<ExceptionBinding> getAllExceptionBindings() {
		return bindings_;
	}
}
