/*
 * Error dialog that can show a clickable link below its message, with the link text set either
 * before or after the message area is built.
 */
package com.ralnelin.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class ErrorDialogWithLink extends ErrorDialog {
	private Link link;
	private String linkText;

	public ErrorDialogWithLink(Shell shell, String dialogTitle, String message, IStatus status, int displayMask) {
		super(shell, dialogTitle, message, status, displayMask);
	}

	/**
	 * Stores the text for a later createMessageArea and, if the link already exists, updates it at
	 * once.
	 */
	public void setLinkText(String text) {
		linkText = text;
		if (link != null) {
			link.setText(text);
		}
	}

	@Override
	protected Control createMessageArea(Composite parent) {
		Control dialog = super.createMessageArea(parent);
		// If no text was set before the message area is built, no link is created, and a later
		// setLinkText only stores the text.
		if (linkText != null) {
			new Label(parent, SWT.NONE); // add spacer
			link = new Link(parent, SWT.NONE);
			link.setText(linkText);
			link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			ResourceManagers.addLinkHandler(link);
		}
		applyDialogFont(dialog);
		return dialog;
	}
}
