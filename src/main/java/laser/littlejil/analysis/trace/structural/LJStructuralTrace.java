package laser.littlejil.analysis.trace.structural;

import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.trace.LJSimpleTrace;
import laser.littlejil.analysis.trace.LJTraceNode;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * The structural form of a trace: one scope for each step instance that ran, nested as the program nests
 * the step instances, holding the step state nodes in trace order.
 *
 */
public class LJStructuralTrace {
	/**
	 * Makes every scope and node of this trace
	 */
	protected TreeNodeFactory factory_ = new TreeNodeFactory();
	private TraceScope rootScope_;
	private Map<IStepInstance, IStepInstance> parents_;
	private Map<IStepInstance, TraceScope> scopes_;

	public TraceScope getRootScope() {
		return rootScope_;
	}

	/**
	 * Derive the scopes and nodes from a simple trace
	 */
	public void deriveFrom(LJSimpleTrace trace) {
		parents_ = new HashMap<IStepInstance, IStepInstance>();
		scopes_ = new HashMap<IStepInstance, TraceScope>();
		IStepInstance root = trace.getLjProgram().getRootStepInstance();
		mapParents(root);
		rootScope_ = getScope(root);
		for (LJTraceNode tn : trace.getNodes())
			getScope(tn.getStepInstance()).addNode(factory_.newStructuralTraceNode(tn));
	}

	private void mapParents(IStepInstance step) {
		for (ExceptionBinding eb : step.getExceptionConfig().getAllExceptionBindings())
			mapChild(step, eb.getHandlerStep());
		mapChild(step, step.getPreRequisite());
		mapChild(step, step.getPostRequisite());
		for (IStepInstance sub : step.getSubSteps())
			mapChild(step, sub);
	}

	private void mapChild(IStepInstance parent, IStepInstance child) {
		if (child != null) {
			parents_.put(child, parent);
			mapParents(child);
		}
	}

	/**
	 * @return the scope of a step instance, created with its missing ancestors on first use
	 */
	private TraceScope getScope(IStepInstance step) {
		TraceScope scope = scopes_.get(step);
		if (scope == null) {
			scope = factory_.newTraceScope();
			scope.setStepName(step.getStepName());
			scopes_.put(step, scope);
			if (parents_.containsKey(step))
				getScope(parents_.get(step)).addScope(scope);
		}
		return scope;
	}
}
