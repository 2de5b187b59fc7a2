/*
 * Color action for a DualColorSection's secondary color: it stores a changed color in the owner,
 * marks the owner dirty and commits, ignoring an unchanged color.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.util.color.ColorChangeAction;

import org.eclipse.swt.graphics.RGB;

class SecondaryColorChooserListener extends ColorChangeAction {
	final DualColorSection owner;

	SecondaryColorChooserListener(DualColorSection owner) {
		this.owner = owner;
	}

	@Override
	protected void onColorChanged(RGB color) {
		if (!ObjectUtils.isEqual(color, this.owner.secondaryColor)) {
			this.owner.secondaryColor = color;
			this.owner.markDirty();
			this.owner.commit(false);
		}
	}
}
