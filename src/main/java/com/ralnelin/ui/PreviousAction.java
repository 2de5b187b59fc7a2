/*
 * Action labelled Previous that asks the window to step back, which it does only when a previous
 * screen or history entry exists.
 */
package com.ralnelin.ui;

import org.eclipse.jface.action.Action;

class PreviousAction extends Action {

	final PresentationWindow presentation;

	PreviousAction(final PresentationWindow presentation2) {
		super();
		this.presentation = presentation2;
		setText("&Previous"); //$NON-NLS-1$
	}

	public void run() {
		presentation.previous();
	}
}
