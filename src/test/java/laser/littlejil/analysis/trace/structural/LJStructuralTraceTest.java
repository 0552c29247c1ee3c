/*
 * Checks that deriving a structural trace from a loaded simple trace nests one scope for each step
 * instance that ran under the scope of its parent instance. It also checks that each scope reports
 * step names, a trace index range and events gathered from all the nodes beneath it. The first
 * test walks the sample file; the second builds a small trace whose first state belongs to a
 * grandchild.
 */
package laser.littlejil.analysis.trace.structural;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import laser.littlejil.analysis.trace.LJSimpleTrace;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LJStructuralTraceTest {

	/**
	 * Scope labels as the tree shows them: first step name of a scope, step name and state of a node
	 */
	static List<String> labels(TraceScope scope) {
		// A scope is labelled by the first of its step names, always its own step name; a node by
		// step name and state, as in 'Take Vitals POSTED'.
		return scope.getChildren().stream().map(n -> n instanceof TraceScope ? ((TraceScope)n).getStepNames().get(0)
				: ((StructuralTraceNode)n).getStepName() + " " + ((StructuralTraceNode)n).getStepStateKind())
				.collect(Collectors.toList());
	}

	static LJStructuralTrace derive(String path) throws IOException {
		LJSimpleTrace simple = new LJSimpleTrace();
		simple.load(path);
		LJStructuralTrace trace = new LJStructuralTrace();
		trace.deriveFrom(simple);
		return trace;
	}

	@Test
	void derivesNestedScopesFromTheSample() throws IOException {
		TraceScope root = derive("examples/treat-patient.trace").getRootScope();
		assertEquals(List.of("Treat Patient POSTED", "Treat Patient STARTED", "Check Insurance", "Examine Patient",
				"Prescribe Treatment", "Follow Up", "Record Treatment", "Treat Patient COMPLETED"), labels(root));
		assertEquals(0, root.getStartIdx());
		// The sample has 40 state changes, so the root scope spans indices 0 to 39.
		assertEquals(39, root.getEndIdx());
		TraceScope treatment = (TraceScope)root.getChildren().get(4);
		assertSame(root, treatment.getParent());
		assertEquals(List.of("Prescribe Treatment", "Prescribe Preferred Drug", "Report Allergy", "Prescribe Alternative Drug"),
				treatment.getStepNames());
		assertEquals(List.of("Prescribe Treatment POSTED", "Prescribe Treatment STARTED", "Prescribe Preferred Drug",
				"Report Allergy", "Prescribe Alternative Drug", "Prescribe Treatment COMPLETED"), labels(treatment));
		assertEquals(14, treatment.getStartIdx());
		assertEquals(25, treatment.getEndIdx());
		assertEquals("[allergy found, allergy recorded]", treatment.getTraceEvents().toString());
		TraceScope examine = (TraceScope)root.getChildren().get(3);
		TraceScope vitals = (TraceScope)examine.getChildren().get(2);
		assertEquals(List.of("Take Vitals POSTED", "Take Vitals STARTED", "Take Vitals COMPLETED"), labels(vitals));
		// The gaps between 7, 9 and 12 hold state changes of other step instances, which sit in
		// other scopes.
		assertEquals(List.of(7, 9, 12), vitals.getChildren().stream().map(n -> ((StructuralTraceNode)n).getIndex())
				.collect(Collectors.toList()));
		assertSame(vitals, vitals.getChildren().get(0).getParent());
	}

	@Test
	void aStateBeforeItsParentsCreatesTheParentScope(@TempDir Path dir) throws IOException {
		// The state records are: b POSTED (0), c POSTED (1), r POSTED (2), b COMPLETED (3).
		// Placing the first record creates B's scope, which creates A's scope and adds it to the
		// root before R has a node of its own. C's scope follows, and R POSTED comes third.
		Path file = Files.writeString(dir.resolve("t.trace"),
				"root r SEQUENTIAL R\nsubstep a r SEQUENTIAL A\nsubstep b a LEAF B\nsubstep c r LEAF C\n"
						+ "b POSTED | early\nc POSTED\nr POSTED\nb COMPLETED\n");
		TraceScope root = derive(file.toString()).getRootScope();
		assertEquals(List.of("A", "C", "R POSTED"), labels(root));
		// Names follow the index order of the nested nodes. R comes first as the scope's own name,
		// then B at 0 and C at 1; R at 2 is a duplicate and is dropped.
		assertEquals(List.of("R", "B", "C"), root.getStepNames());
		TraceScope a = (TraceScope)root.getChildren().get(0);
		assertEquals(List.of("A", "B"), a.getStepNames());
		assertEquals(List.of("B POSTED", "B COMPLETED"), labels((TraceScope)a.getChildren().get(0)));
		// A has no node of its own, so its range comes from B's nodes at 0 and 3.
		assertEquals(0, a.getStartIdx());
		assertEquals(3, a.getEndIdx());
		assertEquals("[early]", root.getTraceEvents().toString());
	}
}
