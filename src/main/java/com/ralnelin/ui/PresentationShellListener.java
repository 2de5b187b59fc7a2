/*
 * Intercepts closing of the presentation's shell.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Closing the presentation's shell ends the presentation the way Quit does.
 */
class PresentationShellListener extends ShellAdapter {

	final PresentationWindow presentation;

	PresentationShellListener(final PresentationWindow presentation) {
		this.presentation = presentation;
	}

	@Override
	public void shellClosed(ShellEvent e) {
		// Vetoing the close leaves the shell open and lets presentation.close() do the work, so
		// the window button and Quit share one path.
		e.doit = false;
		presentation.close();
	}
}
