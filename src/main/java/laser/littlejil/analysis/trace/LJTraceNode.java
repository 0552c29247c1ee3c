package laser.littlejil.analysis.trace;

import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * One step state change of a trace: the step instance, the state it entered and the events recorded with it.
 *
 */
public class LJTraceNode {
	/**
	 * Position of this change in the trace, from 0
	 */
	private int index_;
	private IStepInstance stepInstance_;
	private StepStateKind stepStateKind_;
	private TraceEventList traceEvents_;

	public LJTraceNode(int index, IStepInstance stepInstance, StepStateKind stepStateKind, TraceEventList traceEvents) {
		index_ = index;
		stepInstance_ = stepInstance;
		stepStateKind_ = stepStateKind;
		traceEvents_ = traceEvents;
	}

	public int getIndex() {
		return index_;
	}

	public IStepInstance getStepInstance() {
		return stepInstance_;
	}

	public String getStepUID() {
		return stepInstance_.getUID();
	}

	public StepStateKind getStepStateKind() {
		return stepStateKind_;
	}

	public TraceEventList getTraceEvents() {
		return traceEvents_;
	}

	@Override
	public String toString() {
		return stepStateKind_.toString();
	}
}
