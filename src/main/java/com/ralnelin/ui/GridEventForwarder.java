/*
 * Passes each SWT event it receives to the owning ThumbnailGrid's dispatchEvent, so one listener
 * instance serves every event type the grid registers.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class GridEventForwarder implements Listener {
	final ThumbnailGrid owner;

	GridEventForwarder(ThumbnailGrid grid) {
		this.owner = grid;
	}

	public void handleEvent(Event event) {
		owner.dispatchEvent(event);
	}
}
