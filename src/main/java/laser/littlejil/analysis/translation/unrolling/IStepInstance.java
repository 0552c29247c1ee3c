package laser.littlejil.analysis.translation.unrolling;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.StepKind;

/**
 * One instance of a step in an unrolled Little-JIL program.
 *
 */
public interface IStepInstance {
	String getStepName();

	/**
	 * Trace lines name a step instance by this uid, not by its step name.
	 */
	String getUID();

	StepKind getStepKind();

	/**
	 * @return how this instance is attached to its parent, null for the root
	 */
	ChildStepType getChildType();

	/**
	 * @return the prerequisite step instance, null when none
	 */
	IStepInstance getPreRequisite();

	/**
	 * @return the postrequisite step instance, null when none
	 */
	IStepInstance getPostRequisite();

	List<IStepInstance> getSubSteps();

	/**
	 * @return true when this instance has no substeps
	 */
	boolean isLeaf();

	/**
	 * Handler step instances are reached through these bindings and have child type HANDLER.
	 */
	ExceptionConfig getExceptionConfig();
}
