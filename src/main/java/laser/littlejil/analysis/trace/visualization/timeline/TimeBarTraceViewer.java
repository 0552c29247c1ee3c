/*
 * Eclipse editor that shows a .trace file as a timeline. init loads the trace and builds a
 * TraceTimeBarModel through TimeBarModelCreator. createPartControl then wires that model into a
 * jaret TimeBarViewer with custom grid, interval, time scale and predecessor renderers. A slider
 * below the viewer sets the zoom in pixels per day and passes the converted pixels-per-second rate
 * to both the model and the viewer. Double-clicking a marker or a state point shows its text in a
 * dialog. createPartControl reads model_, so it depends on init having built it first.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import static laser.littlejil.analysis.trace.visualization.timeline.TimeBarViewConstant.HIERARCHY_WIDTH;
import static laser.littlejil.analysis.trace.visualization.timeline.TimeBarViewConstant.LEVEL_WIDTH;
import static laser.littlejil.analysis.trace.visualization.timeline.TimeBarViewConstant.NODE_DIAMETER;
import static laser.littlejil.analysis.trace.visualization.timeline.TimeBarViewConstant.ROW_HEIGHT;

import de.jaret.util.date.Interval;
import de.jaret.util.ui.timebars.TimeBarMarker;
import de.jaret.util.ui.timebars.TimeBarViewerDelegate;
import de.jaret.util.ui.timebars.model.HierarchicalTimeBarModel;
import de.jaret.util.ui.timebars.model.TimeBarRow;
import de.jaret.util.ui.timebars.swt.TimeBarViewer;
import de.jaret.util.ui.timebars.swt.renderer.DefaultHierarchyRenderer;
import de.jaret.util.ui.timebars.swt.renderer.DefaultTitleRenderer;

import java.util.Collection;

import laser.littlejil.analysis.trace.LJSimpleTrace;
import laser.littlejil.analysis.trace.visualization.LJTraceVisualizationPlugin;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.unrolling.ChildStepType;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class TimeBarTraceViewer extends EditorPart 
{
	public static final String ID = "littlejil.analysis.trace.TimeBarTraceViewer"; //$NON-NLS-1$
	private TraceTimeBarModel model_;
	private TimeBarViewer timeBarViewer_;
	
	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		// Only workspace file inputs are accepted, because the trace is read from the file's local
		// filesystem path.
		if(!(input instanceof IFileEditorInput))
            throw new PartInitException("Invalid Input: Must be IFileEditorInput");
		setSite(site);
        setInput(input);
		
		IFileEditorInput fInput = (IFileEditorInput) input;
		// The outer try turns failures from getFile or getLocation into PartInitException. The
		// inner try does the same for loading and model building, keeping only the exception
		// message.
		try {
			IFile file = fInput.getFile();
			String fileName = file.getLocation().toFile().getPath();
			if (!fileName.endsWith(".trace")) return;
			
			try {
				LJSimpleTrace simple = new LJSimpleTrace();
				simple.load(file.getLocation().toFile().getPath());
				model_ = new TimeBarModelCreator().createModel(simple);			
			} catch (Exception e) {
				throw new PartInitException(e.getMessage());
			}
		} catch (Exception e) {
			throw new PartInitException(e.getMessage());
		}
	}
	
	/**
	 * Nothing in this editor changes the trace, so it never reports unsaved changes, and save and
	 * save-as do nothing.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void doSaveAs() {
		
	}
	
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {			
	}

	
	
	public void createPartControl(Composite parent) {
		// Two columns: the viewer spans both across the top, and the scale label and slider share
		// the row beneath.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		parent.setLayout(gridLayout);
		timeBarViewer_ = new TimeBarViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		timeBarViewer_.setLayoutData(gd);
		timeBarViewer_.setTimeScalePosition(0);
		// The model, its markers and the initial zoom all come from model_ as built in init.
		timeBarViewer_.setModel(model_);
		timeBarViewer_.addMarkers(model_.getTimeBarMarkers());
		timeBarViewer_.setPixelPerSecond(model_.getPixelPerSecond());
		
		DefaultTitleRenderer titleRenderer = new DefaultTitleRenderer();

		titleRenderer.setBackgroundImageDescriptor(LJTraceVisualizationPlugin.getImageDescriptor("/icons/titlebg.png"));
		timeBarViewer_.setTitleRenderer(titleRenderer);
		timeBarViewer_.setTitle("Time Line View");
		
		// The hierarchy column draws each row's icon and step name through StepNodeLabelProvider
		// and indents every level by a fixed LEVEL_WIDTH.
		DefaultHierarchyRenderer hrenderer = new DefaultHierarchyRenderer();
		hrenderer.setLabelProvider(new StepNodeLabelProvider());
		hrenderer.setDrawLabels(true);
		hrenderer.setDrawIcons(true);
		hrenderer.setLevelWidth(LEVEL_WIDTH);
		hrenderer.setFixedLevelWidth(true);
		hrenderer.setRscNames("/icons/collapsed.png", "/icons/expanded.png", "/icons/leaf.png");		
		hrenderer.setSize(12);
		timeBarViewer_.setHierarchyRenderer(hrenderer);
		timeBarViewer_.setHierarchyWidth(HIERARCHY_WIDTH);
		

		// Registering for Interval.class gives every interval in the model, here the
		// StepStatePoints, the trace renderer.
		timeBarViewer_.registerTimeBarRenderer(Interval.class, new TraceTimeBarRenderer());
		timeBarViewer_.setYAxisWidth(0);
		timeBarViewer_.setGlobalAssistantRenderer(new TracePredecessorRenderer());
		timeBarViewer_.setTimeScaleRenderer(new TraceTimeScaleRender(model_));
		timeBarViewer_.setGridRenderer(new DefaultGridRenderer());
		// With ROW_HEIGHT 30 and NODE_DIAMETER 20, rows are 30 high; taking the maximum keeps a
		// row at least as tall as a node.
		timeBarViewer_.setRowHeight(Math.max(ROW_HEIGHT, NODE_DIAMETER));
		
		// Scale for zooming the time bar via the pixel/second rate (value is pixels per day)
		Label l = new Label(parent, SWT.NONE);
		l.setText("Time Bar Scale: ");
		final Scale pixPerSecondsScale = new Scale(parent, SWT.HORIZONTAL);
		// The slider works in pixels per day, which is pixels per second times 86400. Its maximum
		// is the larger of 800 and the current rate, so the initial selection fits. For example,
		// 0.01 pixels per second is 864 pixels per day, which raises the maximum to 864.
		if (timeBarViewer_.getPixelPerSecond() * 24 * 60 * 60  > 800) {
			pixPerSecondsScale.setMaximum((int) (timeBarViewer_.getPixelPerSecond() * 24 * 60 * 60));
		} else {
			pixPerSecondsScale.setMaximum(800);
		}
		// The lowest zoom puts 20 pixels across one minimum gap. With a gap of 10800 seconds that
		// is 20/10800 pixels per second, or 160 pixels per day.
		double min = 20.0 / model_.getMinimumGap();
		pixPerSecondsScale.setMinimum((int) (min * 24 * 60 * 60));
		pixPerSecondsScale.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}

			@Override
			public void widgetSelected(SelectionEvent ev) {
				// Converts pixels per day back to pixels per second (800 gives about 0.00926) and
				// sets that rate on both the model and the viewer.
				int val = pixPerSecondsScale.getSelection();
				double pps = ((double) val) / (24 * 60 * 60);
				model_.updatePixelPerSecond(pps);
				timeBarViewer_.setPixelPerSecond(pps);
			}
			
		});
		// The slider starts at the viewer's current rate; the cast drops fractional pixels per
		// day.
		pixPerSecondsScale.setSelection((int)(timeBarViewer_.getPixelPerSecond()*24*60*60));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		pixPerSecondsScale.setLayoutData(gd);
		model_.setExpansion(timeBarViewer_.getHierarchicalViewState());
		timeBarViewer_.addMouseListener(new MouseListener() 
		{	
			@Override
			public void mouseUp(MouseEvent e) {
			}

			@Override
			public void mouseDown(MouseEvent e) {
			}

			@Override
			public void mouseDoubleClick(MouseEvent me) {
				TimeBarViewerDelegate delegate = timeBarViewer_.getDelegate();
				// A marker under the pointer takes priority. Only otherwise is the click tested
				// against state points inside the diagram area.
				TimeBarMarker marker = delegate.getMarkerForXY(me.x, me.y);
	            if (marker != null) {
	            	MessageDialog.openInformation(timeBarViewer_.getShell(), null, marker.getDescription());
	            } else if (delegate.getDiagramRect() != null && delegate.getDiagramRect().contains(me.x, me.y)) {
	            	TimeBarRow row = delegate.rowForXY(me.x, me.y);
	            	if (row != null) {
	            		// Every interval whose pixel span from begin to end contains the click x
	            		// gets its own dialog, so overlapping points open one dialog after
	            		// another. Each state point spans 200 seconds either side of its time, so
	            		// its clickable width depends on the zoom.
	            		Collection<Interval> intervals = row.getIntervals();
	            		for (Interval interval : intervals) {
	            			int x1 = delegate.xForDate(interval.getBegin());
	            			int x2 = delegate.xForDate(interval.getEnd());
	            			if (me.x >= x1 && me.x <= x2)
	            			{
	            				if (interval instanceof StepStatePoint)
	            				{
	            					MessageDialog.openInformation(timeBarViewer_.getShell(), null, ((StepStatePoint)interval).toString());
	            				}
	            			}
	            		}
	            	}
	            }
			}
		});
	}
	


	/**
	 * Rebuilds the view from a .trace file selected elsewhere by setting a new model on the viewer
	 * and repainting. Non-file selections and other file names are ignored, and load or build
	 * errors are printed and leave the current model shown.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		Object selection = ((IStructuredSelection)event.getSelection()).getFirstElement();
		if (selection instanceof IFile)
		{
			IFile file = (IFile)selection;
			String fileName = file.getLocation().toFile().getPath();
			if (!fileName.endsWith(".trace")) return;
			
			try {
				LJSimpleTrace simple = new LJSimpleTrace();
				simple.load(file.getLocation().toFile().getPath());
				HierarchicalTimeBarModel model = new TimeBarModelCreator().createModel(simple);			
				timeBarViewer_.setModel(model);
				timeBarViewer_.repaint();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void doSave(IProgressMonitor monitor) {
		
	}

	
	
	/**
	 * Supplies each row in the hierarchy column with its step name and an icon. The eight images
	 * are created when the provider is constructed and released in dispose.
	 */
	public class StepNodeLabelProvider implements ILabelProvider  {

		private Image sequentialImg = LJTraceVisualizationPlugin.getImageDescriptor("icons/sequential.gif").createImage();
		private Image parallelImg = LJTraceVisualizationPlugin.getImageDescriptor("icons/parallel.gif").createImage();
		private Image choiceImg = LJTraceVisualizationPlugin.getImageDescriptor("icons/choice.gif").createImage();
		private Image tryImg = LJTraceVisualizationPlugin.getImageDescriptor("icons/try.gif").createImage();
		private Image handlerImg = LJTraceVisualizationPlugin.getImageDescriptor("icons/handler.gif").createImage();
		private Image prereqImg  = LJTraceVisualizationPlugin.getImageDescriptor("icons/prereq.gif").createImage();
		private Image postreqImg = LJTraceVisualizationPlugin.getImageDescriptor("icons/postreq.gif").createImage();	
		private Image rootImg = LJTraceVisualizationPlugin.getImageDescriptor("icons/root.gif").createImage();
	
		
		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void dispose() 
		{		
			// SWT images hold OS resources until disposed, so each image created by the field
			// initialisers is released here.
			if (sequentialImg != null) sequentialImg.dispose();
			if (parallelImg != null) parallelImg.dispose();
			if (choiceImg != null) choiceImg.dispose();
			if (tryImg != null) tryImg.dispose();
			if (handlerImg != null) handlerImg.dispose();
			if (prereqImg != null) prereqImg.dispose();
			if (postreqImg != null) postreqImg.dispose();
			if (rootImg != null) rootImg.dispose();
		}

		@Override
		public Image getImage(Object element) {
			if (element instanceof StepTimeBarNode)
			{
				StepTimeBarNode node = (StepTimeBarNode)element;
				
				// The icon is chosen in this order. A row with no parent is the root. Otherwise
				// the step's own child type picks handler, prerequisite or postrequisite. Failing
				// that, the parent step's kind picks choice, try, sequential or parallel. Any
				// other case returns null, so no icon is drawn.
				if (node.getParent() == null) return rootImg;
				if (node.getStepInstance().getChildType() == ChildStepType.HANDLER) return handlerImg;
				if (node.getStepInstance().getChildType() == ChildStepType.PREREQUISITE) return prereqImg;
				if (node.getStepInstance().getChildType() == ChildStepType.POSTREQUISITE) return postreqImg;
				StepKind kind = node.getParent().getStepInstance().getStepKind();
				
				if (kind == StepKind.CHOICE) return choiceImg;
				if (kind == StepKind.TRY) return tryImg;
				if (kind == StepKind.SEQUENTIAL) return sequentialImg;				
				if (kind == StepKind.PARALLEL) return parallelImg;
				
			}
			return null;
		}

		@Override
		public String getText(Object element) {
			// Non-row elements get no text.
			if (element instanceof StepTimeBarNode)
			{
				StepTimeBarNode node = (StepTimeBarNode)element;
				return node.getStepInstance().getStepName();
			}
			return null;
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}

	}
}
