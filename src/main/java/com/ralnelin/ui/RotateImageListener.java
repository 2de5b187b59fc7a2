/*
 * Sets the image section's pending-rotation flag, then marks it dirty and commits; rotation takes
 * precedence over flips in applyChanges.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RotateImageListener extends SelectionAdapter {
	final ImagePropertySection owner;

	RotateImageListener(ImagePropertySection owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.rotatePending = true;
		owner.markDirty();
		owner.commit(false);
	}
}
