/*
 * Radio-item listener that stores its fixed Rotation90 as the label section's pending rotation,
 * committing only when it differs from the rotation loaded at refresh.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Rotation90;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RotationSelectListener extends SelectionAdapter {
	final Rotation90 rotation;
	final LabelRotationSection owner;

	RotationSelectListener(LabelRotationSection owner, Rotation90 value) {
		this.owner = owner;
		rotation = value;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.pendingRotation = rotation;
		// The pending value is stored before this check, so picking the current rotation again
		// just resets pending to it without a commit.
		if (owner.pendingRotation != owner.rotation) {
			owner.markDirty();
			owner.commit(false);
		}
	}
}
