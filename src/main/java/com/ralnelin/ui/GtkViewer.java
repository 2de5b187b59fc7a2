/*
 * Registers itself as a MouseDown listener on the control when hooked and removes itself when
 * unhooked; in between, each mouse down pulls the keyboard focus to the control.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Viewer for GTK, where a click on the canvas does not move the keyboard focus to it: the canvas
 * takes the focus on mouse down, so key bindings act on this viewer.
 */
public class GtkViewer extends CanvasViewer implements Listener {

	@Override
	protected void hookControl() {
		super.hookControl();
		getControl().addListener(SWT.MouseDown, this);
	}

	@Override
	protected void unhookControl() {
		// Skipped once the control is gone or disposed, since a disposed SWT widget throws when
		// asked to remove a listener.
		if (getControl() != null && !getControl().isDisposed()) {
			getControl().removeListener(SWT.MouseDown, this);
		}
		super.unhookControl();
	}

	public void handleEvent(Event event) {
		// Focus is requested only when it is elsewhere, so clicks on an already focused canvas
		// cause no focus change.
		if (!getControl().isFocusControl()) {
			getControl().setFocus();
		}
	}
}
