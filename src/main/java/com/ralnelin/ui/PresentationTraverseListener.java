/*
 * A traverse listener that turns Escape into closing the presentation.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Escape ends the presentation.
 */
class PresentationTraverseListener implements TraverseListener {

	final PresentationWindow presentation;

	PresentationTraverseListener(final PresentationWindow presentation) {
		this.presentation = presentation;
	}

	public void keyTraversed(TraverseEvent e) {
		if (e.detail == SWT.TRAVERSE_ESCAPE) {
			// Clearing doit stops the default Escape traversal, so only close() handles the key.
			// Other traversal details pass through untouched.
			e.doit = false;
			presentation.close();
		}
	}
}
