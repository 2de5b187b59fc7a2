/*
 * Marks the image section dirty and commits without setting any pending flag, so applyChanges
 * falls through to its grayscale branch.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class GrayscaleToggleListener extends SelectionAdapter {
	final ImagePropertySection owner;

	GrayscaleToggleListener(ImagePropertySection owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.markDirty();
		owner.commit(false);
	}
}
