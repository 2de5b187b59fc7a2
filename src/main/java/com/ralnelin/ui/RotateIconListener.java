/*
 * Sets the icon section's pending-rotation flag, then marks it dirty and commits; applyChanges
 * only rotates when the icon itself is unchanged.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RotateIconListener extends SelectionAdapter {
	final IconPropertySection owner;

	RotateIconListener(IconPropertySection owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.rotatePending = true;
		owner.markDirty();
		owner.commit(false);
	}
}
