/*
 * Drives the structured textual viewer on the sample trace inside a plain SWT shell, sending
 * events straight to the widgets. It checks the tree's columns and labels, the summary shown on a
 * collapsed scope, the selection highlight, the context menu actions and the refusal of bad
 * inputs. Each test opens a fresh shell and viewer and disposes the shell afterwards, so no state
 * carries over between tests.
 */
package laser.littlejil.analysis.trace.visualization.structural;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import laser.littlejil.analysis.trace.visualization.TraceViewerExample;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StructuredTextualViewerTest {
	private Display display_ = Display.getDefault();
	private Shell shell_;
	private Tree tree_;

	@BeforeEach
	void open() throws PartInitException {
		shell_ = new Shell(display_);
		shell_.setLayout(new FillLayout());
		TraceViewerExample.open(new StructuredTextualViewer(), shell_, new File("examples/treat-patient.trace"));
		// The tree is expected as the shell's first child after createPartControl; the cast fails
		// otherwise.
		tree_ = (Tree)shell_.getChildren()[0];
	}

	@AfterEach
	void close() {
		shell_.dispose();
	}

	/**
	 * Notifies the widget's listeners directly, then drains the event queue so anything they
	 * queued on the display has run before the caller asserts.
	 */
	private void fire(Widget widget, int type, TreeItem item) {
		Event event = new Event();
		event.item = item;
		widget.notifyListeners(type, event);
		while (display_.readAndDispatch())
			;
	}

	private static TreeItem item(TreeItem parent, String text) {
		// Finds a child by its Trace column text; orElseThrow fails the test when no child
		// matches.
		return Arrays.stream(parent.getItems()).filter(i -> i.getText(0).equals(text)).findFirst().orElseThrow();
	}

	private void select(TreeItem item) {
		// A programmatic setSelection sends no Selection event, so one is fired by hand.
		tree_.setSelection(item);
		fire(tree_, SWT.Selection, item);
	}

	private static Menu show(Menu menu) {
		// Sending Show lets the menu's listeners fill in items for the current selection before
		// they are read.
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	private static MenuItem menuItem(Menu menu, String text) {
		return Arrays.stream(menu.getItems()).filter(i -> i.getText().equals(text)).findFirst().orElseThrow();
	}

	private static void click(MenuItem item) {
		item.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Depth-first search through nested composites for a button with the given text; null when
	 * none matches.
	 */
	private static Button button(Control control, String text) {
		if (control instanceof Button && ((Button)control).getText().equals(text))
			return (Button)control;
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (Control c : ((org.eclipse.swt.widgets.Composite)control).getChildren()) {
				Button b = button(c, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	@Test
	void showsScopesAndNodesAndCollapsedScopesRangesAndEvents() {
		assertEquals(List.of("Trace", "Index", "Event"),
				Arrays.stream(tree_.getColumns()).map(c -> c.getText()).collect(Collectors.toList()));
		TreeItem root = tree_.getItem(0);
		assertEquals("Treat Patient...", root.getText(0));
		assertEquals(8, root.getItemCount());
		TreeItem started = root.getItem(1);
		assertEquals("Treat Patient STARTED", started.getText(0));
		assertEquals("1", started.getText(1));
		assertEquals("patient arrived", started.getText(2));
		TreeItem examine = item(root, "Examine Patient...");
		// Scope items are expected in italics.
		assertTrue((examine.getFont(0).getFontData()[0].getStyle() & SWT.ITALIC) != 0);
		assertEquals("", examine.getText(1));
		TreeItem vitals = item(examine, "Take Vitals");
		assertEquals("", vitals.getText(1));
		assertEquals("", vitals.getText(2));

		fire(tree_, SWT.Collapse, vitals);
		// Collapsing a scope shows its start and end indices, 7 and 12 as in the structural trace,
		// together with its events joined by a comma.
		assertEquals("7..12", vitals.getText(1));
		assertEquals("blood pressure high, pulse normal", vitals.getText(2));
		fire(tree_, SWT.Expand, vitals);
		assertEquals("", vitals.getText(1));

		select(started);
		Color gray = display_.getSystemColor(SWT.COLOR_GRAY);
		// Only the Index and Event cells of the selected item are expected gray; another item's
		// Event cell keeps its own colour.
		assertEquals(gray, started.getBackground(1));
		assertEquals(gray, started.getBackground(2));
		assertNotEquals(gray, root.getItem(0).getBackground(2));
	}

	@Test
	void contextMenuHidesFiltersShowsAllExpandsAllAndShrinksColumns() {
		TreeItem root = tree_.getItem(0);
		select(root.getItem(0));
		click(menuItem(show(tree_.getMenu()), "Hide"));
		// Hiding the first child, Treat Patient POSTED, leaves 7 of the 8 items.
		assertEquals(7, root.getItemCount());

		select(root);
		Menu menu = show(tree_.getMenu());
		assertEquals(List.of("Hide", "Filter...", "Show All", "", "Expand All", "", "Columns"),
				Arrays.stream(menu.getItems()).map(MenuItem::getText).collect(Collectors.toList()));
		// Opening the dialog blocks inside click until the dialog closes. The check and the OK
		// press are therefore scheduled beforehand, to run from the dialog's own event loop.
		display_.timerExec(100, () -> {
			Shell dialog = Arrays.stream(display_.getShells()).filter(s -> s.getText().equals("Filter")).findFirst().orElseThrow();
			button(dialog, "STARTED").setSelection(true);
			button(dialog, "OK").notifyListeners(SWT.Selection, new Event());
		});
		click(menuItem(menu, "Filter..."));
		// With STARTED ticked, nested scopes such as Record Treatment lose their STARTED node, yet
		// the root's own Treat Patient STARTED is still expected to be listed.
		assertEquals(List.of("Record Treatment POSTED", "Record Treatment COMPLETED"),
				Arrays.stream(item(root, "Record Treatment").getItems()).map(i -> i.getText(0)).collect(Collectors.toList()));
		item(root, "Treat Patient STARTED");

		click(menuItem(show(tree_.getMenu()), "Show All"));
		// Show All brings back both the hidden item and the filtered nodes.
		assertEquals(8, root.getItemCount());
		assertEquals(3, item(root, "Record Treatment").getItemCount());

		TreeItem vitals = item(item(root, "Examine Patient..."), "Take Vitals");
		click(menuItem(show(tree_.getMenu()), "Expand All"));
		assertTrue(vitals.getExpanded());
		// An expanded scope shows no range, as after a plain Expand.
		assertEquals("", vitals.getText(1));

		MenuItem index = menuItem(show(menuItem(show(tree_.getMenu()), "Columns").getMenu()), "Index");
		// notifyListeners does not toggle a check item, so the check state is set first to match
		// what a click would leave.
		index.setSelection(false);
		click(index);
		assertEquals(0, tree_.getColumn(1).getWidth());
		index.setSelection(true);
		click(index);
		// Re-checking restores the Index column to a width of 60.
		assertEquals(60, tree_.getColumn(1).getWidth());
	}

	@Test
	void refusesOtherInputsAndBrokenFiles(@TempDir Path dir) throws IOException {
		IEditorInput input = (IEditorInput)Proxy.newProxyInstance(IEditorInput.class.getClassLoader(),
				new Class<?>[] { IEditorInput.class }, (proxy, method, args) -> null);
		// An input that is not an IFileEditorInput is refused at init, so null can stand as the
		// site.
		PartInitException e = assertThrows(PartInitException.class, () -> new StructuredTextualViewer().init(null, input));
		assertEquals("Invalid Input: Must be IFileEditorInput", e.getMessage());
		File bad = Files.writeString(dir.resolve("bad.trace"), "root r SEQUENTIAL R\nr FINISHED\n").toFile();
		e = assertThrows(PartInitException.class, () -> TraceViewerExample.open(new StructuredTextualViewer(), shell_, bad));
		// The load's message, line number included, is expected unchanged in the PartInitException
		// from init.
		assertEquals("line 2: unknown StepStateKind FINISHED", e.getMessage());
	}
}
