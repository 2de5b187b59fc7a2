/*
 * Copies the lock tool item's check state into the section's locked field and commits;
 * applyChanges detects the change against lockedMixed.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LockSelectionListener extends SelectionAdapter {
	final PositionSizeSection	owner;

	LockSelectionListener(PositionSizeSection section) {
		owner = section;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.locked= owner.lockItem.getSelection();
		owner.markDirty();
		owner.commit(false);
	}
}
