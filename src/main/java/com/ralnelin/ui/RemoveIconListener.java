/*
 * Clears the icon section's working icon and commits, so applyChanges sees a changed icon and
 * writes null; it does nothing when there is no icon.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveIconListener extends SelectionAdapter {
	final IconPropertySection owner;

	RemoveIconListener(IconPropertySection owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (owner.icon != null) {
			owner.icon = null;
			owner.markDirty();
			owner.commit(false);
		}
	}
}
