/*
 * Builds a structural trace from the example treat-patient trace by loading it into an
 * LJSimpleTrace and deriving a VisualLJStructuralTrace from it. It then checks visibility
 * filtering, hiding and showing, and expansion, all on the trace's root VisualTraceScope. The
 * child indices used below are positions in the example trace's tree. If that file changes, the
 * indices must change with it.
 */
package laser.littlejil.analysis.trace.visualization.structural;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import laser.littlejil.analysis.trace.LJSimpleTrace;
import laser.littlejil.analysis.trace.structural.ITreeNode;
import laser.littlejil.analysis.trace.structural.TraceScope;
import laser.littlejil.analysis.translation.adapter.StepStateKind;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VisualLJStructuralTraceTest {
	/**
	 * Rebuilt before each test, so filters, visibility and expansion set by one test never carry
	 * into the next.
	 */
	private VisualTraceScope root_;

	@BeforeEach
	void derive() throws IOException {
		LJSimpleTrace simple = new LJSimpleTrace();
		simple.load("examples/treat-patient.trace");
		VisualLJStructuralTrace trace = new VisualLJStructuralTrace();
		trace.deriveFrom(simple);
		root_ = trace.getRootScope();
	}

	/**
	 * Casts the child at that position to a scope, so it throws ClassCastException if the child
	 * there is a plain node.
	 */
	private VisualTraceScope scope(ITreeNode parent, int child) {
		return (VisualTraceScope)parent.getChildren().get(child);
	}

	private IVisualTreeNode node(ITreeNode parent, int child) {
		return (IVisualTreeNode)parent.getChildren().get(child);
	}

	@Test
	void filterHidesTheChosenStatesInNestedScopesButNotNodesWithEvents() {
		// One slot per StepStateKind, indexed by getIndex(). The test expects nodes whose kind is
		// marked true to be hidden unless they carry an event.
		boolean[] filter = new boolean[StepStateKind.values().length];
		filter[StepStateKind.STARTED.getIndex()] = true;
		root_.setFilter(filter);
		assertTrue(node(root_, 0).isVisible());
		assertTrue(node(root_, 1).isVisible(), "Treat Patient STARTED has an event");
		// Child 2 of the root's child 3 is two levels below the root, so the filter set on the
		// root is expected to reach it there too, as the last assertion checks.
		VisualTraceScope vitals = scope(scope(root_, 3), 2);
		assertFalse(node(vitals, 1).isVisible());
		assertTrue(node(vitals, 2).isVisible());
		assertTrue(vitals.getFilter()[StepStateKind.STARTED.getIndex()]);
	}

	@Test
	void hideAndShowAllOnAScope() {
		VisualTraceScope record = scope(root_, 6);
		// Hiding a scope with no event nodes makes the scope itself invisible.
		record.setVisible(false);
		assertFalse(record.isVisible());
		VisualTraceScope insurance = scope(root_, 2);
		// Insurance stays visible because its COMPLETED node has an event, while its first child,
		// which has none, is hidden.
		insurance.setVisible(false);
		assertTrue(insurance.isVisible(), "Check Insurance COMPLETED has an event");
		assertFalse(node(insurance, 0).isVisible());
		// Showing the root is expected to reach every nested scope, including ones hidden
		// directly.
		root_.setVisible(true);
		assertTrue(record.isVisible());
		assertTrue(node(insurance, 0).isVisible());
	}

	@Test
	void expandToLevelExpandAllAndExpandedNodes() {
		// Level 2 leaves only the root expanded. Level 3 expands 6 scopes but not the vitals
		// scope, and expandAll on the root's child 3 adds 2 more, giving 8.
		root_.expandToLevel(2);
		assertEquals(List.of(root_), root_.getExpandedNodes());
		root_.expandToLevel(3);
		List<TraceScope> expanded = root_.getExpandedNodes();
		assertEquals(6, expanded.size());
		assertTrue(scope(scope(root_, 3), 2).isCollapsed());
		scope(root_, 3).expandAll();
		assertEquals(8, root_.getExpandedNodes().size());
	}
}
