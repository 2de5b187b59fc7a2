/*
 * Toolbar color action that pushes a newly chosen background color into its DualColorSection and
 * commits it, doing nothing when the color equals the one already held.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.util.color.ColorChangeAction;

import org.eclipse.swt.graphics.RGB;

class BackgroundColorChooserListener extends ColorChangeAction {
	final DualColorSection owner;

	BackgroundColorChooserListener(DualColorSection owner) {
		this.owner = owner;
	}

	@Override
	protected void onColorChanged(RGB color) {
		if (!ObjectUtils.isEqual(color, this.owner.backgroundColor)) {
			this.owner.backgroundColor = color;
			this.owner.markDirty();
			this.owner.commit(false);
		}
	}
}
