/*
 * Forwards every sash event it receives to adjustSash on the owning SashComposite, which clamps
 * and applies the new position.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SashEventListener implements Listener {

	final SashComposite sashComposite;

	SashEventListener(SashComposite sashComposite) {
		this.sashComposite = sashComposite;
	}

	public void handleEvent(Event event) {
		sashComposite.adjustSash(event);
	}

}
