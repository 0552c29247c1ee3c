/*
 * Checks that loading a .trace file builds the step instance tree and the ordered list of state
 * changes. It also checks that each kind of bad input ends the load with an IOException whose
 * message names the offending line. The first test reads the sample through a relative path, so it
 * runs with the project directory as the working directory; the second writes small files into a
 * temporary directory.
 */
package laser.littlejil.analysis.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.ChildStepType;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LJSimpleTraceTest {

	@Test
	void loadsTheProgramTreeAndTheStateChanges() throws IOException {
		LJSimpleTrace trace = new LJSimpleTrace();
		trace.load("examples/treat-patient.trace");
		IStepInstance root = trace.getLjProgram().getRootStepInstance();
		assertEquals("Treat Patient", root.getStepName());
		assertEquals(StepKind.SEQUENTIAL, root.getStepKind());
		assertNull(root.getChildType());
		assertFalse(root.isLeaf());
		assertEquals(ChildStepType.PREREQUISITE, root.getPreRequisite().getChildType());
		assertEquals("Check Insurance", root.getPreRequisite().getStepName());
		assertEquals(ChildStepType.POSTREQUISITE, root.getPostRequisite().getChildType());
		assertEquals("p12", root.getPostRequisite().getUID());
		List<IStepInstance> subSteps = root.getSubSteps();
		// The root's substeps are expected in this uid order, each with the kind given on its own
		// record.
		assertEquals(List.of("p2", "p5", "p9"), subSteps.stream().map(IStepInstance::getUID).collect(Collectors.toList()));
		assertEquals(List.of(StepKind.PARALLEL, StepKind.TRY, StepKind.CHOICE),
				subSteps.stream().map(IStepInstance::getStepKind).collect(Collectors.toList()));
		IStepInstance tryStep = subSteps.get(1);
		assertEquals(ChildStepType.SUBSTEP, tryStep.getChildType());
		assertEquals(List.of("p6", "p7"), tryStep.getSubSteps().stream().map(IStepInstance::getUID).collect(Collectors.toList()));
		assertTrue(tryStep.getSubSteps().get(0).isLeaf());
		// The handler record is expected to be reachable as the first exception binding of the try
		// step, with HANDLER as its child type, while the root has no bindings at all.
		IStepInstance handler = tryStep.getExceptionConfig().getAllExceptionBindings().get(0).getHandlerStep();
		assertEquals("Report Allergy", handler.getStepName());
		assertEquals(ChildStepType.HANDLER, handler.getChildType());
		assertTrue(root.getExceptionConfig().getAllExceptionBindings().isEmpty());

		List<LJTraceNode> nodes = trace.getNodes();
		// Forty state change records. Node indices come from the count of state records read so
		// far, not from file lines, so they run from 0 to 39.
		assertEquals(40, nodes.size());
		assertEquals("p0", nodes.get(0).getStepUID());
		assertEquals(StepStateKind.POSTED, nodes.get(0).getStepStateKind());
		assertTrue(nodes.get(0).getTraceEvents().isEmpty());
		LJTraceNode vitals = nodes.get(12);
		assertEquals("p3", vitals.getStepUID());
		assertEquals("COMPLETED", vitals.toString());
		// The two descriptions after the bars of that record come back trimmed and in file order.
		assertEquals("[blood pressure high, pulse normal]", vitals.getTraceEvents().toString());
		assertEquals(StepStateKind.OPTEDOUT, nodes.get(34).getStepStateKind());
	}

	@Test
	void badLinesFailNamingTheLine(@TempDir Path dir) throws IOException {
		String[][] cases = {
				{ "root r SEQUENTIAL R\nsubstep a r LEAF A\n\nx POSTED\n", "line 4: unknown keyword or step uid x" },
				{ "root r SEQUENTIAL R\nsubsteps a r LEAF A\n", "line 2: unknown keyword or step uid substeps" },
				{ "root r SEQUENTIAL R\n# comment\nr FINISHED | late\n", "line 3: unknown StepStateKind FINISHED" },
				{ "root r LOOP R\n", "line 1: unknown StepKind LOOP" },
				{ "root r SEQUENTIAL R\nsubstep a r LEAF\n", "line 2: missing field" },
				{ "root r SEQUENTIAL R\nr\n", "line 2: missing field" },
				{ "substep a r LEAF A\n", "line 1: the root step must be declared first, and once" },
				{ "root r SEQUENTIAL R\nroot s LEAF S\n", "line 2: the root step must be declared first, and once" },
				{ "# nothing\n", "line 2: no root step" } };
		for (String[] c : cases) {
			// Every case overwrites the same file, so each load sees only its own body.
			Path file = Files.writeString(dir.resolve("bad.trace"), c[0]);
			IOException e = assertThrows(IOException.class, () -> new LJSimpleTrace().load(file.toString()));
			assertEquals(c[1], e.getMessage());
		}
	}
}
