package laser.littlejil.analysis.trace.visualization.structural;

import laser.littlejil.analysis.translation.adapter.StepStateKind;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog to choose the step states to hide in a scope: one check box per step state, checked means hidden.
 *
 */
public class FilterDialog extends Dialog {
	/**
	 * Filter indexed by step state, true to hide that state
	 */
	private boolean[] filter_ = new boolean[StepStateKind.values().length];
	private Button[] checkBoxes_ = new Button[filter_.length];

	public FilterDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Preset the check boxes, before the dialog opens
	 */
	public void setFilter(boolean[] filter) {
		System.arraycopy(filter, 0, filter_, 0, filter_.length);
	}

	/**
	 * @return the states of the check boxes when OK was pressed
	 */
	public boolean[] getNewFilter() {
		return filter_;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Filter");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText("Hide step states:");
		for (StepStateKind kind : StepStateKind.values()) {
			Button checkBox = new Button(area, SWT.CHECK);
			checkBox.setText(kind.toString());
			checkBox.setSelection(filter_[kind.getIndex()]);
			checkBoxes_[kind.getIndex()] = checkBox;
		}
		return area;
	}

	@Override
	protected void okPressed() {
		for (int i = 0; i < filter_.length; i++)
			filter_[i] = checkBoxes_[i].getSelection();
		super.okPressed();
	}
}
