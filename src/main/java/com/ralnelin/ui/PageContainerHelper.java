/*
 * Builds a page holding one wrapping label inside a container and shows a load error message on
 * it. attach must run before setException, which has no label to set otherwise.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The error page of the story editor: a child of the editor's page container, shown instead of
 * the pages when the storyboard could not be loaded.
 */
public class PageContainerHelper {

	private Label messageLabel;

	/**
	 * Adds the error page as the next child of the container.
	 */
	public void attach(Composite container) {
		Composite page = new Composite(container, SWT.NONE);
		page.setLayout(new GridLayout());
		messageLabel = new Label(page, SWT.WRAP);
		messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
	}

	/**
	 * Shows why loading failed; null clears the message.
	 */
	public void setException(Exception exception) {
		String message = "";
		if (exception != null) {
			// Falls back to the exception's class name when there is no message, so the text never
			// ends in "null".
			String detail = exception.getMessage() != null ? exception.getMessage() : exception.getClass().getName();
			message = "The storyboard could not be opened: " + detail; //$NON-NLS-1$
		}
		messageLabel.setText(message);
		// Lays the page out again because the new text may wrap over a different number of lines.
		messageLabel.getParent().layout();
	}
}
