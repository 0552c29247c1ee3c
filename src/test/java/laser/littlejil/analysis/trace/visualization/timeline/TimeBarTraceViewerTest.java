/*
 * Opens a TimeBarTraceViewer editor on the example trace in a 1000 by 600 shell through
 * TraceViewerExample.open. It takes the TimeBarViewer as the shell's first child and paints it
 * before each test. The tests check painted pixel colours, row counts, the state dialog on double
 * click, the zoom scale, collapsing a row with its toggle, reloading on a selection change, and
 * the error for a broken file. Each test gets its own shell, which is disposed afterwards.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import de.jaret.util.ui.timebars.TimeBarViewerDelegate;
import de.jaret.util.ui.timebars.model.TimeBarNode;
import de.jaret.util.ui.timebars.swt.TimeBarViewer;

import laser.littlejil.analysis.trace.visualization.TraceViewerExample;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimeBarTraceViewerTest {
	/**
	 * Display.getDefault creates the display on the calling thread if none exists, so every SWT
	 * call in these tests must stay on that thread.
	 */
	private Display display_ = Display.getDefault();
	private Shell shell_;
	private TimeBarTraceViewer editor_;
	private TimeBarViewer viewer_;

	@BeforeEach
	void open() throws PartInitException {
		shell_ = new Shell(display_);
		shell_.setSize(1000, 600);
		editor_ = new TimeBarTraceViewer();
		TraceViewerExample.open(editor_, shell_, new File("examples/treat-patient.trace"));
		// Relies on open placing the viewer first among the shell's children. The zoom Scale is
		// read later as the third child.
		viewer_ = (TimeBarViewer)shell_.getChildren()[0];
		shell_.open();
		shell_.layout();
		// Painting once runs layout, which sets the diagram rectangle and scroll position that
		// xForDate and yForRow depend on.
		paint();
	}

	@AfterEach
	void close() {
		shell_.dispose();
	}

	private void paint() {
		// redraw only queues a paint, update forces the pending paint, and the loop dispatches
		// events until the queue is empty.
		viewer_.redraw();
		viewer_.update();
		while (display_.readAndDispatch())
			;
	}

	/**
	 * @return whether the painted viewer shows a pixel of the colour
	 */
	private boolean shows(int color) {
		// Prints the viewer into an offscreen image of its size and compares each pixel with the
		// system colour. It returns at the first match, so a miss scans width times height pixels.
		Image image = new Image(display_, viewer_.getSize().x, viewer_.getSize().y);
		GC gc = new GC(image);
		viewer_.print(gc);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		RGB rgb = display_.getSystemColor(color).getRGB();
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				// The palette maps a pixel value to its RGB for both direct and indexed image
				// data.
				if (data.palette.getRGB(data.getPixel(x, y)).equals(rgb))
					return true;
			}
		}
		return false;
	}

	@Test
	void paintsAStatePointPerChangeWithEveryRowWithPointsExpanded() {
		assertTrue(shows(SWT.COLOR_BLUE), "STARTED points");
		assertTrue(shows(SWT.COLOR_RED), "the TERMINATED point");
		TimeBarViewerDelegate delegate = viewer_.getDelegate();
		// 13 rows means every row that has points starts expanded. Row 8 is Report Allergy in
		// depth-first order.
		assertEquals(13, delegate.getRowCount());
		assertEquals("Report Allergy", delegate.getRow(8).toString());
	}

	private static void collectLabels(Control control, List<String> texts) {
		if (control instanceof Label)
			texts.add(((Label)control).getText());
		if (control instanceof Composite) {
			for (Control c : ((Composite)control).getChildren())
				collectLabels(c, texts);
		}
	}

	/**
	 * Sends a synthetic left-button event straight to the viewer's listeners, with no OS input
	 * involved.
	 */
	private void mouse(int type, int x, int y) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		event.button = 1;
		viewer_.notifyListeners(type, event);
	}

	@Test
	void doubleClickShowsAStateZoomScalesAndTheToggleCollapsesARow() {
		TimeBarViewerDelegate delegate = viewer_.getDelegate();
		TimeBarNode insurance = delegate.getRow(1);
		StepStatePoint started = (StepStatePoint)insurance.getIntervals().get(1);
		List<String> shown = new ArrayList<String>();
		// The double click opens a modal dialog whose own event loop blocks mouse(). This timer
		// runs inside that loop, collects the dialog's label texts and closes it, so mouse() can
		// return.
		Runnable readDialog = () -> {
			collectLabels(shell_.getShells()[0], shown);
			shell_.getShells()[0].close();
		};
		display_.timerExec(100, readDialog);
		// The click is at the STARTED point's time and 15 pixels below the row's top edge, so it
		// lands inside the row.
		mouse(SWT.MouseDoubleClick, delegate.xForDate(started.getTime()), delegate.yForRow(insurance) + 15);
		// A delay of -1 cancels the timer if it has not run yet.
		display_.timerExec(-1, readDialog);
		assertTrue(shown.contains("Step State: Check Insurance STARTED"), shown.toString());

		Scale scale = (Scale)shell_.getChildren()[2];
		scale.setSelection(scale.getMinimum());
		// Setting the selection in code fires no Selection event, so the listener is notified by
		// hand.
		scale.notifyListeners(SWT.Selection, new Event());
		// The scale value is read as pixels per day: minimum / 86,400 gives pixels per second.
		assertEquals(scale.getMinimum() / (24.0 * 60 * 60), viewer_.getPixelPerSecond());
		// The point's end is ten pixels' worth of whole seconds after its time, the same half
		// width as in the model.
		assertEquals((long)(10 / viewer_.getPixelPerSecond()) * 1000, started.getEnd().getMillis() - started.getTime().getMillis());

		// x = 27 is expected to hit row 2's toggle icon. Collapsing that row removes its two
		// visible child rows, taking the count from 13 to 11.
		mouse(SWT.MouseDown, 27, delegate.yForRow(delegate.getRow(2)) + 15);
		assertEquals(11, delegate.getRowCount());
		// Green pixels are expected from the collapsed row's events, now drawn on its parent's
		// row.
		assertTrue(shows(SWT.COLOR_GREEN), "the events of the collapsed row on its parent's row");
	}

	@Test
	void selectionChangedLoadsAnotherTrace(@TempDir Path dir) throws IOException {
		// A minimal trace: a sequential root with one leaf substep and a single POSTED state
		// change for the root.
		File other = Files.writeString(dir.resolve("other.trace"), "root r SEQUENTIAL Other\nsubstep a r LEAF A\nr POSTED\n")
				.toFile();
		// Every method of this proxy returns null. The event only needs a non-null source, because
		// EventObject rejects null with IllegalArgumentException.
		ISelectionProvider source = (ISelectionProvider)Proxy.newProxyInstance(ISelectionProvider.class.getClassLoader(),
				new Class<?>[] { ISelectionProvider.class }, (proxy, method, args) -> null);
		// fileFor wraps the File as the selection element the editor loads.
		editor_.selectionChanged(new SelectionChangedEvent(source, new StructuredSelection(TraceViewerExample.fileFor(other))));
		assertEquals("Other", viewer_.getDelegate().getRow(0).toString());
		assertTrue(shows(SWT.COLOR_DARK_GRAY), "the POSTED point");
	}

	@Test
	void refusesABrokenFile(@TempDir Path dir) throws IOException {
		File bad = Files.writeString(dir.resolve("bad.trace"), "root r SEQUENTIAL R\nr FINISHED\n").toFile();
		PartInitException e = assertThrows(PartInitException.class,
				() -> TraceViewerExample.open(new TimeBarTraceViewer(), shell_, bad));
		assertEquals("line 2: unknown StepStateKind FINISHED", e.getMessage());
	}
}
