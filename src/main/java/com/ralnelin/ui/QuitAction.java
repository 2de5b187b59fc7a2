/*
 * Action labelled Quit, bound to Escape, that closes the presentation window, which saves the
 * splitter weights before disposing the shell.
 */
package com.ralnelin.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;

class QuitAction extends Action {

	final PresentationWindow presentation;

	QuitAction(final PresentationWindow presentation2) {
		super();
		this.presentation = presentation2;
		setText("&Quit"); //$NON-NLS-1$
		setAccelerator(SWT.ESC);
	}

	public void run() {
		presentation.close();
	}
}
