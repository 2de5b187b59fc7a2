/*
 * Each setter only stores its text, and setTitle also passes it on at once; configureShell applies
 * the window title, and createContents applies heading and message after the Save As dialog has
 * built its own contents. A null text leaves the dialog's own default in place.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SaveAsDialog;

/**
 * The workspace Save As dialog with a window title, heading and message of the caller's.
 */
public class ImageSaveDialog extends SaveAsDialog {

	private String dialogTitle;
	private String title;
	private String dialogMessage;

	public ImageSaveDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Title of the dialog window.
	 */
	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	/**
	 * Heading of the title area.
	 */
	@Override
	public void setTitle(String title) {
		this.title = title;
		super.setTitle(title);
	}

	/**
	 * Message of the title area.
	 */
	public void setDialogMessage(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (dialogTitle != null) {
			shell.setText(dialogTitle);
		}
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		if (title != null) {
			// Set again after super.createContents so the caller's heading and message prevail
			// over any set while the contents were built.
			super.setTitle(title);
		}
		if (dialogMessage != null) {
			setMessage(dialogMessage);
		}
		return contents;
	}
}
