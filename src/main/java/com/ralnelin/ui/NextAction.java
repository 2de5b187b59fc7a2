/*
 * Action labelled Next whose run asks the window to advance; the window ignores it when no next
 * screen exists.
 */
package com.ralnelin.ui;

import org.eclipse.jface.action.Action;

class NextAction extends Action {

	final PresentationWindow presentation;

	NextAction(final PresentationWindow presentation2) {
		super();
		this.presentation = presentation2;
		setText("&Next"); //$NON-NLS-1$
	}

	public void run() {
		presentation.next();
	}

}
