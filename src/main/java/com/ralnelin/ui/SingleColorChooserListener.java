/*
 * Color action feeding a SingleColorSection: a color that differs from the owner's current one is
 * stored there, and then the section is marked dirty and committed.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.util.color.ColorChangeAction;

import org.eclipse.swt.graphics.RGB;

class SingleColorChooserListener extends ColorChangeAction {
	final SingleColorSection owner;

	SingleColorChooserListener(SingleColorSection owner) {
		this.owner = owner;
	}

	@Override
	protected void onColorChanged(RGB color) {
		if (!ObjectUtils.isEqual(color, this.owner.color)) {
			this.owner.color = color;
			this.owner.markDirty();
			this.owner.commit(false);
		}
	}
}
