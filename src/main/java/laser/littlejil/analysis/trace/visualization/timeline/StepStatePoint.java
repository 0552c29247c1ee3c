package laser.littlejil.analysis.trace.visualization.timeline;

import de.jaret.util.date.IntervalImpl;
import de.jaret.util.date.JaretDate;

import laser.littlejil.analysis.trace.ITraceEvent;
import laser.littlejil.analysis.trace.LJTraceNode;
import laser.littlejil.analysis.trace.TraceEventList;

/**
 * One state change of a step in the trace, drawn as a short interval on that step's row.
 * Predecessor and successor link the points in trace order.
 */
public class StepStatePoint extends IntervalImpl
{
	private int index_; // the index of this step state point in the trace sequence
	private JaretDate time_; // The time this step change into current state
	private StepTimeBarNode stepTimeBarNode_; // the step time bar node that this state belongs to
	private StepStatePoint predecessor_;
	private StepStatePoint successor_;
	private LJTraceNode traceNode_; // the trace node corresponding to the state
	
	public StepStatePoint(JaretDate time, LJTraceNode traceNode, int index)
	{
		setTime(time);
		setTraceNode(traceNode);
		setIndex(index);
	}
	
	public JaretDate getTime() {
		return time_;
	}

	/**
	 * Begin and end are copies, so shifting them leaves time_ unchanged. Example: a point at
	 * 03:00:00 spans 02:56:40 to 03:03:20.
	 */
	public void setTime(JaretDate time) {
		this.time_ = time;
		// the interval spans a short fixed range around the point in time
		_begin = time_.copy();
		_begin.backSeconds(200);
		_end = time_.copy();
		_end.advanceSeconds(200);
	}

	public int getIndex() {
		return index_;
	}

	public void setIndex(int index) {
		this.index_ = index;
	}

	public LJTraceNode getTraceNode() {
		return traceNode_;
	}

	public void setTraceNode(LJTraceNode traceNode) {
		this.traceNode_ = traceNode;
	}

	public StepTimeBarNode getStepTimeBarNode() {
		return stepTimeBarNode_;
	}

	public void setStepTimeBarNode(StepTimeBarNode stepTimeBarNode) {
		this.stepTimeBarNode_ = stepTimeBarNode;
	}
	
	public StepStatePoint getPredecessor() {
		return predecessor_;
	}

	public void setPredecessor(StepStatePoint predecessor) {
		this.predecessor_ = predecessor;
	}

	public StepStatePoint getSuccessor() {
		return successor_;
	}

	public void setSuccessor(StepStatePoint successor) {
		this.successor_ = successor;
	}

	@Override
	public String toString() {
		// Needs both the row and the trace node set, or this throws. Events are listed one per
		// line.
		String text = "Step State: "+stepTimeBarNode_.toString() + " " + traceNode_.toString();
		TraceEventList events = this.getTraceNode().getTraceEvents();
		if (events != null && events.size() != 0) {
			text += "\nEvent(s): ";
			for (ITraceEvent e : events) {
				String name = e.getDescription();
				text += name + "\n";
			}
			// Drops the newline added after the last event.
			text = text.substring(0, text.length() -1 );
		}
		return text;
	}
}
