/*
 * Forwards every selection event from the control it is attached to into the owning
 * LinkTargetSection's handleSelection method.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActionSelectionListener extends SelectionAdapter {
	final LinkTargetSection	owner;

	ActionSelectionListener(LinkTargetSection section) {
		owner = section;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.handleSelection();
	}
}
