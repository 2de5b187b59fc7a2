/*
 * Radio-button listener that records its fixed IconSize as the icon section's working size and
 * commits, doing nothing when that size is already the current one.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconSize;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class IconSizeListener extends SelectionAdapter {
	final IconSize size;
	final IconPropertySection owner;

	IconSizeListener(IconPropertySection owner, IconSize size) {
		this.owner = owner;
		this.size = size;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (!ObjectUtils.isEqual(owner.size, size)) {
			owner.size = size;
			owner.markDirty();
			owner.commit(false);
		}
	}
}
