/*
 * Timeline rows, one per step instance and headed by the step name, arranged in a tree that
 * mirrors the step hierarchy. Adding a child row records this row as its parent, and adding an
 * interval records this row as that state point's owner. Because of this, both calls accept only
 * StepTimeBarNode and StepStatePoint and throw ClassCastException for other types.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import de.jaret.util.date.Interval;
import de.jaret.util.ui.timebars.model.DefaultRowHeader;
import de.jaret.util.ui.timebars.model.DefaultTimeBarNode;
import de.jaret.util.ui.timebars.model.TimeBarNode;

import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class StepTimeBarNode extends DefaultTimeBarNode
{
	private TraceTimeBarModel model_;
	/**
	 * Null for the root row; the label provider checks this to pick the root icon.
	 */
	private StepTimeBarNode parent_;
	private IStepInstance stepInst_;
	
	/**
	 * Constructor.
	 * 
	 * @param stepInst
	 *            step instance shown in this row; its name is the row header
	 */
	public StepTimeBarNode(IStepInstance stepInst) {
		super(new DefaultRowHeader(stepInst.getStepName()));
		stepInst_ = stepInst;
	}
	
	public IStepInstance getStepInstance() {
		return stepInst_;
	}

	public TraceTimeBarModel getModel() {
		return model_;
	}

	public void setModel(TraceTimeBarModel model) {
		this.model_ = model;
	}

	public StepTimeBarNode getParent() {
		return parent_;
	}

	public void setParent(StepTimeBarNode parent) {
		this.parent_ = parent;
	}
	
	public void addNode(TimeBarNode node) {
		super.addNode(node);
		StepTimeBarNode snode = (StepTimeBarNode)node;
		snode.setParent(this);
	}

	@Override
	public void addInterval(Interval interval) {
		StepStatePoint state = (StepStatePoint)interval;
		// The owner is set before the superclass stores the interval.
		state.setStepTimeBarNode(this);
		super.addInterval(interval);
	}
	
	public String toString()
	{
		return stepInst_.getStepName();
	}
}
