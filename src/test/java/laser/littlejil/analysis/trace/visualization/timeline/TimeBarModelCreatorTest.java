/*
 * Creates a TraceTimeBarModel from the example trace with TimeBarModelCreator. It checks that the
 * rows mirror the program's step tree and that each state change becomes one StepStatePoint. The
 * points are linked into a predecessor/successor chain three hours apart, markers appear only for
 * points with events, and changing pixels per second resizes every point around its time.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import de.jaret.util.date.Interval;
import de.jaret.util.ui.timebars.TimeBarMarker;
import de.jaret.util.ui.timebars.model.TimeBarNode;

import laser.littlejil.analysis.trace.LJSimpleTrace;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TimeBarModelCreatorTest {
	private TraceTimeBarModel model_;
	private List<StepStatePoint> points_;

	@BeforeEach
	void create() throws IOException {
		LJSimpleTrace simple = new LJSimpleTrace();
		simple.load("examples/treat-patient.trace");
		model_ = new TimeBarModelCreator().createModel(simple);
		// Copied into a new list and sorted by index, so points_.get(i) is the point with index i
		// whatever order getStepStatePoints returns.
		points_ = new ArrayList<StepStatePoint>(model_.getStepStatePoints());
		points_.sort(Comparator.comparingInt(StepStatePoint::getIndex));
	}

	private static List<String> children(TimeBarNode node) {
		// Row names are read through toString, which on these nodes gives the row's label.
		return node.getChildren().stream().map(Object::toString).collect(Collectors.toList());
	}

	@Test
	void rowsFollowTheProgramWithAChainOfOnePointPerStateChange() {
		StepTimeBarNode root = (StepTimeBarNode)model_.getRootNode();
		assertEquals("Treat Patient", root.toString());
		assertEquals(List.of("Check Insurance", "Examine Patient", "Prescribe Treatment", "Follow Up", "Record Treatment"),
				children(root));
		StepTimeBarNode treatment = (StepTimeBarNode)root.getChildren().get(2);
		assertSame(root, treatment.getParent());
		assertEquals(List.of("Prescribe Preferred Drug", "Prescribe Alternative Drug", "Report Allergy"), children(treatment));
		// The root row holds points 0, 1 and 39: the first two and the last of the 40 state
		// changes.
		assertEquals(List.of(0, 1, 39), root.getIntervals().stream().map(i -> ((StepStatePoint)i).getIndex())
				.collect(Collectors.toList()));
		// The third interval of the Prescribe Preferred Drug row is its TERMINATED point. Its text
		// puts the state line and the event line on two lines.
		Interval terminated = treatment.getChildren().get(0).getIntervals().get(2);
		assertEquals("Step State: Prescribe Preferred Drug TERMINATED\nEvent(s): allergy found", terminated.toString());

		assertEquals(40, points_.size());
		assertNull(points_.get(0).getPredecessor());
		assertNull(points_.get(39).getSuccessor());
		for (int i = 0; i < 39; i++) {
			assertEquals(i, points_.get(i).getIndex());
			assertSame(points_.get(i + 1), points_.get(i).getSuccessor());
			assertSame(points_.get(i), points_.get(i + 1).getPredecessor());
			// Consecutive points are 3 hours apart: 3 * 3600 * 1000 = 10,800,000 ms.
			assertEquals(3 * 3600 * 1000, points_.get(i + 1).getTime().getMillis() - points_.get(i).getTime().getMillis());
		}
	}

	@Test
	void markersOnlyForPointsWithEvents() {
		List<TimeBarMarker> markers = model_.getTimeBarMarkers();
		// 7 of the 40 points carry events. The first marker belongs to point 1 and shares its
		// description and time.
		assertEquals(7, markers.size());
		assertEquals(points_.get(1).toString(), markers.get(0).getDescription());
		assertEquals(points_.get(1).getTime().getMillis(), markers.get(0).getDate().getMillis());
	}

	@Test
	void pixelPerSecondWidensOrNarrowsEveryPointAroundItsTime() {
		for (double pixelPerSecond : new double[] { 0.001, 0.01 }) {
			// Two widths in turn, so the second call must replace the first width rather than add
			// to it.
			model_.updatePixelPerSecond(pixelPerSecond);
			// Ten pixels as milliseconds: 10 / 0.001 = 10,000 s gives 10,000,000 ms, and 10 / 0.01
			// = 1,000 s gives 1,000,000 ms. The cast truncates to whole seconds before multiplying
			// by 1000.
			long halfWidth = (long)(10 / pixelPerSecond) * 1000;
			for (StepStatePoint point : points_) {
				assertEquals(point.getTime().getMillis() - halfWidth, point.getBegin().getMillis());
				assertEquals(point.getTime().getMillis() + halfWidth, point.getEnd().getMillis());
			}
		}
	}
}
