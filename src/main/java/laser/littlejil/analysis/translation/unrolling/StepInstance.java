/*
 * Holds one node of an unrolled program: fields fixed at construction, and children that addChild
 * sorts by the child type each one carries into one prerequisite, one postrequisite, handler
 * bindings in the exception config, and an ordered substep list.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.StepKind;

/**
 * A step instance of an unrolled program, with its children attached by their child type.
 *
 */
public class StepInstance implements IStepInstance {
	private String uid_;
	private StepKind stepKind_;
	private String stepName_;
	private ChildStepType childType_;
	private IStepInstance preRequisite_;
	private IStepInstance postRequisite_;
	private List<IStepInstance> subSteps_ = new ArrayList<IStepInstance>();
	private ExceptionConfig exceptionConfig_ = new ExceptionConfig();

	public StepInstance(String uid, StepKind stepKind, String stepName, ChildStepType childType) {
		uid_ = uid;
		stepKind_ = stepKind;
		stepName_ = stepName;
		childType_ = childType;
	}

	/**
	 * Attach a child as prerequisite, postrequisite, handler or next substep, after its child type
	 */
	public void addChild(IStepInstance child) {
		// Switching on a null child type, as a root step has, throws a NullPointerException;
		// SUBSTEP falls to the default case.
		switch (child.getChildType()) {
		case PREREQUISITE:
			// A second prerequisite or postrequisite replaces the first.
			preRequisite_ = child;
			break;
		case POSTREQUISITE:
			postRequisite_ = child;
			break;
		case HANDLER:
			exceptionConfig_.addExceptionBinding(new ExceptionBinding(child));
			break;
		default:
			// Substeps keep the order they were attached in.
			subSteps_.add(child);
		}
	}

	public String getStepName() {
		return stepName_;
	}

	public String getUID() {
		return uid_;
	}

	public StepKind getStepKind() {
		return stepKind_;
	}

	public ChildStepType getChildType() {
		return childType_;
	}

	public IStepInstance getPreRequisite() {
		return preRequisite_;
	}

	public IStepInstance getPostRequisite() {
		return postRequisite_;
	}

	public List<IStepInstance> getSubSteps() {
		return subSteps_;
	}

	/**
	 * Only substeps count here, so a step with just a prerequisite, postrequisite or handler is
	 * still a leaf, whatever its step kind.
	 */
	public boolean isLeaf() {
		return subSteps_.isEmpty();
	}

	public ExceptionConfig getExceptionConfig() {
		return exceptionConfig_;
	}
}
