/*
 * An Eclipse editor loads the trace file behind its file input, derives a structural trace from it
 * and shows it as a tree with three columns: trace text, index and events. init must run before
 * createPartControl, because the controls read the structural trace that init builds. The index
 * and event providers read each scope's collapsed flag, which the tree expansion listener keeps in
 * step with the widget. Context menu actions change the visible, filter and collapsed state of
 * scopes and nodes, then refresh the viewer. The content provider leaves invisible children out.
 */
package laser.littlejil.analysis.trace.visualization.structural;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser.littlejil.analysis.trace.LJSimpleTrace;
import laser.littlejil.analysis.trace.TraceEventList;
import laser.littlejil.analysis.trace.structural.ITreeNode;
import laser.littlejil.analysis.trace.structural.LJStructuralTrace;
import laser.littlejil.analysis.trace.structural.StructuralTraceNode;
import laser.littlejil.analysis.trace.structural.TraceScope;
import laser.littlejil.analysis.trace.visualization.LJTraceVisualizationPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * This is a trace viewer in the form of structured textual tree. It provides users with tree-like scope structure of 
 * trace events. 
 *
 */
public class StructuredTextualViewer extends EditorPart {
	
	public static final String ID = "laser.littlejil.trace.viewers.StructuredTextualViewer";
	/**
	 * File of simple trace to be visualized
	 */
	private File file_;
	/**
	 * Trace read from the file
	 */
	private VisualLJStructuralTrace structuralTrace_;
	/**
	 * Tree viewer for this viewer
	 */
	private TreeViewer treeViewer_;
	/**
	 * Trace index column
	 */
	private TreeViewerColumn indexColumn_;
	/**
	 * Trace event column
	 */
	private TreeViewerColumn eventColumn_;
	
	//no edits so nothing to do in these
	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		// Always false, because nothing in this editor changes the trace, so the workbench never
		// sees unsaved changes.
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Save As is never offered, since there is nothing to write back.
		return false;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Only file-backed inputs are accepted, because the trace is loaded from a local file
		// system path taken from the IFile.
		if (!(input instanceof IFileEditorInput))
		      throw new PartInitException("Invalid Input: Must be IFileEditorInput");
		// EditorPart requires site and input to be set during init, before any controls are built.
		setSite(site);
		setInput(input);
		IFileEditorInput fInput = (IFileEditorInput)input;
		try {
			IFile efile = fInput.getFile();
			// IFile.getLocation gives the local file system path; the trace loader below reads by
			// path string.
			file_ = efile.getLocation().toFile();
			//Create the simple trace and read from file
			LJSimpleTrace simple = new LJSimpleTrace();
			simple.load(file_.getPath());
			// The visual subclass is used so that scopes and nodes carry the collapsed, visible
			// and filter state that the columns and menu actions depend on.
			structuralTrace_ = new VisualLJStructuralTrace();
			structuralTrace_.deriveFrom(simple);
			// Traced through VisualTraceScope.expandToLevel with 4: the root runs with 3 and is
			// expanded, its child scopes run with 2 and are expanded, their child scopes run with
			// 1 and are expanded, and the next scopes down run with 0 and stay collapsed. The
			// level is stored so createPartControl can expand the widget to the same depth.
			structuralTrace_.expandToLevel(4);
	    } catch (Exception e) {
	      // Any load or derive failure becomes a PartInitException so the workbench reports that
	      // the editor could not open; only the message is kept.
	      throw new PartInitException(e.getMessage());
	    }
	}

	
	/**
	 * Label Provider for the viewer. 
	 * Label text will be prefixed with an image which indicates whether it's a step or step state.
	 * Label font will be changed to indicate whether it's a step or step state.
	 * A tool tip provided for each label to describe the detail information.
	 *
	 */
	public class TraceLabelProvider extends CellLabelProvider {
	      /**
	       * One registry per provider; it supplies the italic font used for scope rows.
	       */
	      FontRegistry registry = new FontRegistry();
	      /**
	       * Both images are created once per provider instance and released in dispose, because
	       * SWT images hold native resources.
	       */
	      private Image scopeImage = LJTraceVisualizationPlugin.getImageDescriptor("icons/scope.png").createImage();
	      private Image nodeImage = LJTraceVisualizationPlugin.getImageDescriptor("icons/node.gif").createImage();
	      /**
	       * TraceScope is tested first, so a scope gets the scope icon, a plain node gets the node
	       * icon, and any other element gets no icon.
	       */
	      public Image getImage(Object element) {
	         if (element instanceof TraceScope) {
	            return scopeImage;
	         } else if (element instanceof StructuralTraceNode) {
	            return nodeImage;
	         }
	         return null;
	      }

	      public Font getFont(Object element) {
	         if (element instanceof TraceScope) {
	            // Scopes are drawn in italics, looked up by the name of the first entry of the
	            // system font; nodes return null, which keeps the viewer's default font.
	            return registry.getItalic(Display.getCurrent().getSystemFont().getFontData()[0].getName());
	         } else {
	            return null;
	         }
	      }

	      public String getText(Object element) {
	         if (element instanceof TraceScope) {
	            TraceScope ts = (TraceScope)element;
	            // A scope with no step list shows an empty label.
	            if (ts.getStepNames() == null) {
	               return "";
	            } else if (ts.getStepNames().size() == 1) {
	               return ts.getStepNames().get(0);
	            } else {
	               // With several steps only the first is shown, marked by an ellipsis, e.g. steps
	               // [Build, Test] give "Build...".
	               return ts.getStepNames().get(0) + "...";
	            }
	         } else if (element instanceof StructuralTraceNode){
	        	StructuralTraceNode st = (StructuralTraceNode)element;
	            // A node row reads as step name then state kind, separated by one space.
	            return st.getStepName() + " " + st.getStepStateKind();
	         }
	         return "";
	      }
	      
	      /**
	       * A scope's tooltip lists each step name, then each event, on its own indented line.
	       */
	      public String getToolTipText(Object element) {
	         if (element instanceof TraceScope) {
	            TraceScope ts = (TraceScope)element;
	            if (ts.getStepNames() == null || ts.getStepNames().isEmpty())
	               return "";
	            StringBuffer ret = new StringBuffer();
	            ret.append("Scope Info\n");
	            ret.append("----------");
	            ret.append("\n Steps: ");
	            ret.append("\n   ");
	            List<String> names = ts.getStepNames();
	            ret.append(names.get(0));
	            for (int i = 1; i < names.size(); i++) {
	               ret.append("\n   ");
	               ret.append(names.get(i));
	            }
	            // A scope that has steps but no events returns an empty tooltip, so the step lines
	            // built above are dropped.
	            if (ts.getTraceEvents() == null || ts.getTraceEvents().isEmpty())
		           return "";
	            ret.append("\n Events: ");
	            ret.append("\n   ");
	            TraceEventList es = ts.getTraceEvents();
	            // Events are rendered by their own string form.
	            ret.append(es.get(0));
	            for (int i = 1; i < es.size(); i ++) {
	            	ret.append("\n   ");
		            ret.append(es.get(i));
	            }
		        return ret.toString();
	         } else if (element instanceof StructuralTraceNode) {
	        	// A node's tooltip gives its step name and state kind on separate lines.
	        	StructuralTraceNode st = (StructuralTraceNode)element;
		        StringBuffer ret = new StringBuffer();	
		        ret.append("Step State Info\n");
		        ret.append("-------------");
		        ret.append("\n Name: ");
		        ret.append(st.getStepName());
		        ret.append("\n");
		        ret.append(" State:   ");
		        ret.append(st.getStepStateKind());
		        return ret.toString();
	         } else {
	        	return "";
	         }
	      }
	      
	      /**
	       * The tooltip appears 5 pixels right of and below the cursor.
	       */
	      public Point getToolTipShift(Object object )
	      {
	         return new Point(5, 5);
	      }
	      
	      /**
	       * Delay in milliseconds before the tooltip appears.
	       */
	      public int getToolTipDisplayDelayTime(Object object)
	      {
	         return 300;
	      }
	      
	      /**
	       * The tooltip stays up to 25000 ms, i.e. 25 seconds.
	       */
	      public int getToolTipTimeDisplayed(Object object)
	      {
	         return 25000;
	      }

	      /**
	       * CellLabelProvider only calls update, so text, font and image reach the cell only
	       * through this method.
	       */
	      public void update(ViewerCell cell) {
	         cell.setText(getText(cell.getElement()));
	         cell.setFont(getFont(cell.getElement()));
	         cell.setImage(getImage(cell.getElement()));
	      }
	      
	      /**
	       * Explicity dispose images
	       */
	      @Override
	      public void dispose() {
	    	 // Images created in the field initializers are freed here; the fields are nulled so a
	    	 // later use fails at once instead of drawing a disposed image.
	    	 super.dispose();
	    	 scopeImage.dispose();
	    	 scopeImage = null;
	    	 nodeImage.dispose();
	    	 nodeImage = null;
	      }
	   }
	
	/**
	 * Create the controls
	 */
	@Override
	public void createPartControl(Composite parent) {
		//Create the tree viewer, which contains three columns of text: "Trace", "Index", and "Event".
		//Trace column provides detail of events and steps
		//Index colum provides the index of each trace or index range for a scope
		//Event column provides the event(s) for a node or a collapsed scope, highlighted when selected
		treeViewer_ = new TreeViewer(parent, SWT.MULTI | SWT.BORDER);
		// Grid lines and headers make the three columns readable as a table.
		treeViewer_.getTree().setLinesVisible(true);
		treeViewer_.getTree().setHeaderVisible(true);
		// Without this call the tooltip methods of the column label providers are never consulted.
		ColumnViewerToolTipSupport.enableFor(treeViewer_); 
		// The Trace column is kept in a local only, so it is not in the Columns submenu and cannot
		// be shrunk.
		TreeViewerColumn column = new TreeViewerColumn(treeViewer_, SWT.NONE);
		column.getColumn().setWidth(400);
		column.getColumn().setMoveable(true);
		column.getColumn().setText("Trace");
		column.setLabelProvider(new TraceLabelProvider());
		// The Index and Event columns are kept in fields because initializeMenu builds shrink and
		// expand actions for them.
		indexColumn_ = new TreeViewerColumn(treeViewer_, SWT.NONE);
		indexColumn_.getColumn().setWidth(60);
		indexColumn_.getColumn().setMoveable(true);
		indexColumn_.getColumn().setText("Index");
		indexColumn_.setLabelProvider(new ColumnLabelProvider() {
	         public String getText(Object element) {
	        	 //get the range of indices it covers, for a collapsed scope
	            if (element instanceof TraceScope) {
	               // The cast assumes every TraceScope in this tree is a VisualTraceScope.
	               VisualTraceScope ts = (VisualTraceScope)element;
	               // An expanded scope leaves its index cell blank because its child rows show
	               // their own indices.
	               if (!ts.isCollapsed())
	            	  return "";
	               // A collapsed scope shows the index range it covers, e.g. start 3 and end 7
	               // give "3..7".
	               return ts.getStartIdx() + ".." + ts.getEndIdx();
	            }
	            //for a node, get its index
	            else if (element instanceof VisualStructuralTraceNode) {
	               VisualStructuralTraceNode st = (VisualStructuralTraceNode)element;
	               // A node shows its single index.
	               return Integer.toString(st.getIndex());
	            }
	            return "";
	         }
	         
	         //background color changes based on the selection
	         public Color getBackground(Object element) {
	        	// Recomputed on every refresh; the selection listener refreshes the whole tree so
	        	// that highlights follow the selection.
	        	if (treeViewer_.getSelection() instanceof IStructuredSelection) {
	        		IStructuredSelection selection = (IStructuredSelection)treeViewer_.getSelection();
	        		for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
					    // Identity comparison: only the selected element objects themselves are
					    // matched.
					    if (element == iterator.next()) {
					    	// Selected rows with a blank index cell, such as expanded scopes, are
					    	// not greyed.
					    	if (getText(element).equals(""))
					    		continue;
					    	return treeViewer_.getControl().getDisplay().getSystemColor(SWT.COLOR_GRAY);
					    }
	        		}
	        	}
	        	// Unselected or blank cells fall back to the provider's default background.
	        	return super.getBackground(element);
	         }
	      });
		
		// The event column shows events only for nodes and collapsed scopes, so each event is
		// listed once at the outermost collapsed level.
		eventColumn_ = new TreeViewerColumn(treeViewer_, SWT.NONE);
		eventColumn_.getColumn().setWidth(200);
		eventColumn_.getColumn().setMoveable(true);
		eventColumn_.getColumn().setText("Event");
		//for displaying and highlighting events
		//a node or a collapsed scope shows its events
		//the cell of a selected element with events will be highlighted
		eventColumn_.setLabelProvider(new CellLabelProvider() {
	         public String getText(Object element) {
	            // The cast assumes every element the content provider yields is an ITreeNode.
	            ITreeNode tn = (ITreeNode)element;
	            // An expanded scope leaves its event cell blank because its children show the
	            // events.
	            if (tn instanceof VisualTraceScope) {
	               if (!((VisualTraceScope)tn).isCollapsed())
	            	  return "";
	            }
	            TraceEventList es = tn.getTraceEvents();
	            // A null or empty event list gives a blank cell.
	            if (es == null || es.size() == 0) {
	               return "";
	            } else {
	               StringBuffer ret = new StringBuffer();
	               // Events are joined with ", ", e.g. events e1 and e2 give "e1, e2".
	               ret.append(es.get(0));
	               for (int i = 1; i < es.size(); i++) {
	                  ret.append(", ");
	                  ret.append(es.get(i));
	               }
	               return ret.toString();
	            }
	         }
	         
	         //if a selected element has events, its cell will be highlighted
	         public Color getBackground(Object element) {
	        	// Same highlighting rule as the index column: grey only for a selected element
	        	// whose event cell has text.
	        	if (treeViewer_.getSelection() instanceof IStructuredSelection) {
	        		IStructuredSelection selection = (IStructuredSelection)treeViewer_.getSelection();
	        		for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
					    if (element == iterator.next()) {
					    	if (getText(element).equals(""))
					    		continue;
					    	return treeViewer_.getControl().getDisplay().getSystemColor(SWT.COLOR_GRAY);
					    }
	        		}
	        	}
	        	// Null leaves the cell's default background.
	        	return null;
	         }
	         
	         //show all the corresponding events for the cell
	         public String getToolTipText(Object element) {
	            // The tooltip follows the same rule as the cell text: blank for expanded scopes
	            // and for a null event list.
	            ITreeNode tn = (ITreeNode)element;
	            if (tn instanceof VisualTraceScope) {
	               if (!((VisualTraceScope)tn).isCollapsed())
	            	  return "";
	            }
	            if (tn.getTraceEvents() == null)
	               return "";
	            // The tooltip shows the whole event list through its string form rather than the
	            // comma-joined cell text.
	            return tn.getTraceEvents().toString(); 
	         }
	         
	         public Point getToolTipShift(Object object )
	         {
	            return new Point(5, 5);
	         }
	         
	         public int getToolTipDisplayDelayTime(Object object)
	         {
	            return 300;
	         }
	         
	         public int getToolTipTimeDisplayed(Object object)
	         {
	            return 25000;
	         }

	         // Only text and background are pushed; this column has no image or font.
	         public void update(ViewerCell cell) {
	            cell.setText(getText(cell.getElement()));
	            cell.setBackground(getBackground(cell.getElement())); 
	         }
	      });
		//set content provider
		treeViewer_.setContentProvider(new StructuredTraceContentProvider());
		// The root is marked expanded so its own index and event cells stay blank while its
		// children are shown.
		structuralTrace_.getRootScope().setCollapsed(false);
		//set input data
		treeViewer_.setInput(structuralTrace_);
		//initialize the pop-up menu
		initializeMenu();
		//tree selection change listener
		treeViewer_.addSelectionChangedListener(new ISelectionChangedListener() {
	         // The listener keeps the grey highlight of the index and event columns in line with
	         // the current selection.
	         public void selectionChanged(SelectionChangedEvent event) {
	            // On an empty selection no refresh happens, so cells greyed for the previous
	            // selection keep that colour until the next non-empty selection.
	            if (event.getSelection().isEmpty()) {
	               return;
	            }
	            if (event.getSelection() instanceof IStructuredSelection) {
	            	// A full refresh is needed because previously selected rows anywhere in the
	            	// tree must lose their highlight.
	            	treeViewer_.refresh();
	            }
	         } 
	      }); 
		//tree expansion listener
		treeViewer_.addTreeListener(new ITreeViewerListener() {
	         // When a scope is collapsed, its flag is set so its own row shows its index range and
	         // events.
	         public void treeCollapsed(TreeExpansionEvent event) {
	            if (event.getElement() instanceof TraceScope) {
	               VisualTraceScope ts = (VisualTraceScope)event.getElement();
	               ts.setCollapsed(true);
	               // The refresh runs through asyncExec, after the current expansion event has
	               // been handled, so that it does not happen inside that event.
	               treeViewer_.getControl().getDisplay().asyncExec(() -> treeViewer_.refresh());
	            }
	            
	         }

	         // Expanding clears the flag, so the scope row blanks its index and event cells and
	         // its children show theirs.
	         public void treeExpanded(TreeExpansionEvent event) {
	            if (event.getElement() instanceof TraceScope) {
	               VisualTraceScope ts = (VisualTraceScope)event.getElement();
	               ts.setCollapsed(false);
	               treeViewer_.getControl().getDisplay().asyncExec(() -> treeViewer_.refresh());
	            }
	            
	         }
	      });
		// Uses the level stored in init so that the widget's expansion starts from the same depth
		// as the model's collapsed flags.
		treeViewer_.expandToLevel(structuralTrace_.getExpandLevel());
	}
	
	/**
	 * Set focus
	 */
	@Override
	public void setFocus() {
	}

	/**
	 * An action to shrink or expand a column in the tree viewer
	 *
	 */
	class ColumnShrinkExpandAction extends Action {
		/**
		 * The column whose width this action shrinks or restores.
		 */
		private TreeColumn column_;
		
		/**
		 * The menu label is the column title.
		 */
		public ColumnShrinkExpandAction(TreeColumn column, int style) {
			super(column.getText(), style);
			column_ = column;
			// Starts checked because the column starts at full width.
			setChecked(true);
		}
		
		//shrink or expand the corresponding column step by step
		//this is to animate the operation
		public void run() {
			// An unchecked action shrinks the column to zero; a checked one grows it back to its
			// stored width.
			if (!isChecked()) {
				ShrinkThread t = new ShrinkThread(column_.getWidth(), column_);
				// run is called directly, not start, so the loop runs on the calling UI thread and
				// each syncExec step runs at once.
				t.run();
				setChecked(false);
			} else {
				// Relies on the width stored under "restoredWidth" by an earlier shrink.
				ExpandThread t = new ExpandThread((Integer)column_.getData("restoredWidth"), column_);
				t.run();
				setChecked(true);
			}
		}
		
	}
	
	/**
	 * Shrink thread to shrink column
	 *
	 */
	private class ShrinkThread extends Thread {
		/**
		 * The width the column is shrunk from, which is also the width stored for restoring.
		 */
		private int width = 0;
		private TreeColumn column;
		
		public ShrinkThread(int width, TreeColumn column) {
			this.width = width;
			this.column = column;
		}
		
		@Override
		public void run() {
			column.getDisplay().syncExec(new Runnable() {
				public void run() {
					// The width is stored on the column before shrinking so that ExpandThread can
					// restore it.
					column.setData("restoredWidth", new Integer(width));
				}
		    });
			// The width steps down one pixel at a time, e.g. from 60 there are 61 calls setting 60
			// down to 0.
			for (int i = width; i >= 0; i--) {
				final int index = i;
				column.getDisplay().syncExec(new Runnable() {
					public void run() {
						column.setWidth(index);
					}
			    });
			}
		}
	}
	
	/**
	 * Expand thread to expand column
	 *
	 */
	private class ExpandThread extends Thread {
		private int width = 0;
		private TreeColumn column;
		
		public ExpandThread(int width, TreeColumn column) {
			this.width = width;
			this.column = column;
		}
		
		@Override
		public void run() {
			// The width grows one pixel at a time from 0 up to and including the stored width.
			for (int i = 0; i <= width; i++) {
				final int index = i;
				column.getDisplay().syncExec(new Runnable() {
					public void run() {
						column.setWidth(index);
					}
			    });
			}
		}
	}
	
	
	/**
	 * An action for filter dialog
	 *
	 */
	private class FilterAction extends Action {
		/**
		 * The scope whose filter this action edits.
		 */
		private VisualTraceScope traceScope_;
		
		public FilterAction(String text, VisualTraceScope ts) {
			super(text);
			traceScope_ = ts;
		}
		
		/**
		 * The dialog is parented to the tree's shell and opens with the scope's current filter.
		 */
		public void run() {
			FilterDialog d = new FilterDialog(treeViewer_.getControl().getShell());
			// The filter is a boolean per StepStateKind, sized in VisualTraceScope's constructor.
			d.setFilter(traceScope_.getFilter());
			if (d.open() == Window.OK) {
				// setFilter copies the flags into this scope and every nested scope, and hides
				// each node whose state kind is flagged. Nodes that have events refuse to be
				// hidden.
				traceScope_.setFilter(d.getNewFilter());
				treeViewer_.refresh();
			}
		}
	}
	
	/**
	 * An action to expand selected scope
	 *
	 */
	private class ExpandAction extends Action {
		private VisualTraceScope traceScope_;
		
		public ExpandAction(String text, VisualTraceScope ts) {
			super(text);
			traceScope_ = ts;
		}
		
		/**
		 * expandAll clears the collapsed flag on this scope and every nested scope.
		 */
		public void run() {
			traceScope_.expandAll();
			treeViewer_.refresh(traceScope_);
			// Every scope reachable from the root that is not collapsed is expanded in the widget,
			// so the widget matches the model flags.
			treeViewer_.setExpandedElements(structuralTrace_.getRootScope().getExpandedNodes().toArray());
		}
	}
	
	/**
	 * Initialize the pop-up menu 
	 */
	private void initializeMenu() {
		//sub-menu for column
	    MenuManager subMenu = new MenuManager("Columns");
		// The Columns submenu is built once and re-added each time the menu is rebuilt.
		IAction indexColumnAction = new ColumnShrinkExpandAction(indexColumn_.getColumn(), SWT.CHECK); 
		IAction eventColumnAction = new ColumnShrinkExpandAction(eventColumn_.getColumn(), SWT.CHECK);
	    subMenu.add(indexColumnAction);
	    subMenu.add(eventColumnAction);
	    
	    //main pop-up menu
		MenuManager popupMenu = new MenuManager();
		// The menu is emptied before each show, so the listener rebuilds its items from the
		// current selection every time.
		popupMenu.setRemoveAllWhenShown(true);
		popupMenu.addMenuListener(new IMenuListener() {
	         public void menuAboutToShow(IMenuManager manager) {
	        	// The selection is read when the menu opens; the Hide action acts on that
	        	// snapshot.
	        	IStructuredSelection selection = (IStructuredSelection)treeViewer_.getSelection(); 
	        	//hide action, can be performed to both nodes and scopes
	        	IAction hide = new Action("Hide") {
	        		// Hiding a scope hides each node beneath it. A scope counts as visible only
	        		// while some child is visible, so it disappears once all its children are
	        		// hidden.
	        		public void run() {
	        			for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
	    				    Object o = iterator.next();
	    				    // Only IVisualTreeNode elements can be hidden.
	    				    if (o instanceof IVisualTreeNode)
	    				    	((IVisualTreeNode)o).setVisible(false);
	    				    // The refresh runs once per selected element.
	    				    treeViewer_.refresh();
	    				}
	            	}
	            };
	            ImageDescriptor hideImage = LJTraceVisualizationPlugin.getImageDescriptor("icons/hide.gif");
	            hide.setImageDescriptor(hideImage);
	            popupMenu.add(hide);
	            //filter action, a trace scope should be selected
	            if (!selection.isEmpty() && selection.size() == 1) {
	            	Object o = selection.getFirstElement();
	            	if (o instanceof TraceScope) { 
	            		IAction filter = new FilterAction("Filter...", (VisualTraceScope)o);
	            		ImageDescriptor filterImage = LJTraceVisualizationPlugin.getImageDescriptor("icons/filter.gif");
		                filter.setImageDescriptor(filterImage);
		                popupMenu.add(filter);
		                //show all action, can only be performed to scopse
	            		IAction showAll = new Action("Show All") {
			            		// Show All makes every node beneath the scope visible again.
			            		public void run() {
		            				((IVisualTreeNode)o).setVisible(true);
		            				treeViewer_.refresh(o);
		            				// The widget is re-expanded to every scope not marked
		            				// collapsed, because the refresh can lose expansion of
		            				// re-shown rows.
		            				treeViewer_.setExpandedElements(structuralTrace_.getRootScope().getExpandedNodes().toArray());
		            			}
		            		};
	            		ImageDescriptor showImage = LJTraceVisualizationPlugin.getImageDescriptor("icons/show.gif");
	            		showAll.setImageDescriptor(showImage);
			            popupMenu.add(showAll);
			            popupMenu.add(new Separator("additions"));
			            //expand all action, expand this scope and all nested scopes
			            IAction expand = new ExpandAction("Expand All", (VisualTraceScope)o);
			            ImageDescriptor expandImage = LJTraceVisualizationPlugin.getImageDescriptor("icons/expand.gif");
			            expand.setImageDescriptor(expandImage);
			            popupMenu.add(expand);
	            	}
	            	
	            }
	            popupMenu.add(new Separator("additions"));
	            popupMenu.add(subMenu);
	         }
	      });
		//set menu for the tree viewer
	    treeViewer_.getControl().setMenu(popupMenu.createContextMenu(treeViewer_.getControl()));
	}
	
	
	/**
	 * Content provider for trace structure, the structural trace is the input, and each trace scope or trace node
	 * is an element.
	 * Elements are filtered if they are set as not visible.
	 *
	 */
	private class StructuredTraceContentProvider implements ITreeContentProvider {
		
		public void dispose() {
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof LJStructuralTrace) {
				Object[] ret = new Object[1];
				ret[0] = ((LJStructuralTrace)inputElement).getRootScope();
				return ret;
			}
			ITreeNode tn = (ITreeNode)inputElement;
			if (tn.getChildren() == null || tn.getChildren().size() == 0)
				return new Object[0];
			// Only visible children are returned, which is how Hide and Filter remove rows.
			List<ITreeNode> ret = new ArrayList<ITreeNode>();
			for (ITreeNode n : tn.getChildren()) {
				if (((IVisualTreeNode)n).isVisible())
					ret.add(n);
			}
			return ret.toArray();
		}
		
		public Object[] getChildren(Object parentElement) {
			// Children are derived in the same way as top-level elements, so the visibility
			// filtering applies at every depth.
			return getElements(parentElement);
		}
		
		public Object getParent(Object element) {
			// Parents come straight from the model node.
			if (element == null)
				return null;
			return ((ITreeNode)element).getParent();
		}
		
		public boolean hasChildren(Object element) {
			// A node shows an expand arrow only when at least one child is visible.
			Object[] elements = getElements(element);
			if (elements.length == 0)
				return false;
			return true;
		}
	}
}
