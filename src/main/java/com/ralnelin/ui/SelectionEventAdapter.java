/*
 * Adapts a typed SelectionListener to an untyped SWT Listener. Each Selection or DefaultSelection
 * event is wrapped in a SelectionEvent and passed to the matching method, and other event types
 * are ignored.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SelectionEventAdapter implements Listener {

	private final SelectionListener listener;

	public SelectionEventAdapter(SelectionListener listener) {
		this.listener = listener;
	}

	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Selection:
			listener.widgetSelected(new SelectionEvent(event));
			break;
		case SWT.DefaultSelection:
			listener.widgetDefaultSelected(new SelectionEvent(event));
			break;
		}
	}

}
