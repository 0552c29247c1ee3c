package laser.littlejil.analysis.trace.visualization;

import java.io.File;
import java.lang.reflect.Proxy;

import laser.littlejil.analysis.trace.visualization.structural.StructuredTextualViewer;
import laser.littlejil.analysis.trace.visualization.timeline.TimeBarTraceViewer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Opens one of the trace viewers on a .trace file in a shell of its own, doing the part of the Eclipse
 * workbench: an editor site, a file editor input, init, createPartControl and the event loop.
 * Arguments: structural|timeline &lt;file.trace&gt;
 */
public class TraceViewerExample {

	public static void main(String[] args) {
		if (args.length != 2) {
			System.err.println("usage: TraceViewerExample structural|timeline <file.trace>");
			return;
		}
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText(args[1]);
		shell.setLayout(new FillLayout());
		shell.setSize(1000, 700);
		EditorPart editor = args[0].equals("timeline") ? new TimeBarTraceViewer() : new StructuredTextualViewer();
		try {
			open(editor, shell, new File(args[1]));
			shell.open();
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (PartInitException e) {
			System.err.println(e.getMessage());
		}
		display.dispose();
	}

	/**
	 * Give the editor a site and an input over the file, then create its controls in the parent
	 */
	public static void open(EditorPart editor, Composite parent, File file) throws PartInitException {
		IEditorSite site = (IEditorSite)Proxy.newProxyInstance(IEditorSite.class.getClassLoader(),
				new Class<?>[] { IEditorSite.class }, (proxy, method, args) -> null);
		editor.init(site, new FileEditorInput(fileFor(file)));
		editor.createPartControl(parent);
	}

	/**
	 * A workspace file over a file of the file system, answering getLocation()
	 */
	public static IFile fileFor(File file) {
		return (IFile)Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getLocation":
						return Path.fromOSString(file.getAbsolutePath());
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return file.getPath();
					default:
						return null;
					}
				});
	}
}
