/*
 * Builds the timeline model for a loaded trace in two passes. First it mirrors the unrolled
 * program's step instances as a tree of rows, recording each row by step UID. Then it walks the
 * trace nodes in order and turns each into a state point placed HOURS_GAP hours after the previous
 * one, so trace order becomes left-to-right order. Consecutive points are chained as predecessor
 * and successor.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import de.jaret.util.date.JaretDate;

import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.trace.LJSimpleTrace;
import laser.littlejil.analysis.trace.LJTraceNode;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class TimeBarModelCreator 
{
	/**
	 * Rebuilt on every createModel call. If a UID is seen twice, the later row replaces the
	 * earlier one.
	 */
	private Map<String, StepTimeBarNode> stepID2NodeMap_;
	private static final int HOURS_GAP = 3; // minimum gap between two states
	
	
	public TraceTimeBarModel createModel(LJSimpleTrace simpleTrace)
	{
		stepID2NodeMap_ = new HashMap<String, StepTimeBarNode>();
		ILJUnrolledProgram ljProgram = simpleTrace.getLjProgram();
		
		StepTimeBarNode rootNode = createStepTimeBarNode(ljProgram.getRootStepInstance());
		StepStatePoint prev = null;
		JaretDate date = new JaretDate();
		// With hours and minutes cleared, the first trace node is placed 3 hours later, the second
		// 6 hours later, and so on.
		date.setDay(0);
		date.setHours(0);
		date.setMinutes(0);
		int index = 0;
		for (LJTraceNode tNode : simpleTrace.getNodes()) {
			// Copy before advancing because each StepStatePoint keeps the date object it is given;
			// reusing one object would move every point.
			date = date.copy();
			date.advanceHours(HOURS_GAP);
			StepStatePoint current = new StepStatePoint(date, tNode, index); 
			// The point goes to the row of the step whose UID the trace node names. That row's
			// addInterval links the point back to the row.
			stepID2NodeMap_.get(tNode.getStepUID()).addInterval(current);
			
			if (prev != null) {
				prev.setSuccessor(current);
				current.setPredecessor(prev);
			}
			prev = current;
			index++;
		}
		
		TraceTimeBarModel model = new TraceTimeBarModel(rootNode);
		// Minimum gap at least 3 hours
		model.setMinimumGap(HOURS_GAP*60*60);
		return model;
	}

	/**
	 * Child rows are added in this order: prerequisite, substeps (only for non-leaf steps),
	 * postrequisite, then exception handlers. Null substeps and bindings without a handler are
	 * skipped. Each call registers its row in the UID map before recursing.
	 */
	private StepTimeBarNode createStepTimeBarNode(IStepInstance stepInst) {
		StepTimeBarNode node = new StepTimeBarNode(stepInst);
		stepID2NodeMap_.put(stepInst.getUID(), node);
		IStepInstance pre = stepInst.getPreRequisite();
		if (pre != null) node.addNode(createStepTimeBarNode(pre));
		if (!stepInst.isLeaf())
		{
			for (IStepInstance sub : stepInst.getSubSteps()) {
				if (sub != null) node.addNode(createStepTimeBarNode(sub));
			}
		}
		IStepInstance post = stepInst.getPostRequisite();
		if (post != null) node.addNode(createStepTimeBarNode(post));
		for (ExceptionBinding eb : stepInst.getExceptionConfig().getAllExceptionBindings()) {
			if (eb != null && eb.getHandlerStep() != null) node.addNode(createStepTimeBarNode(eb.getHandlerStep()));
		}
		return node;
	}
}
