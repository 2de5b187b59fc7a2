/*
 * Sets the image section's pending vertical-flip flag, then marks the section dirty and commits,
 * so applyChanges takes its vertical-flip branch.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FlipVerticalListener2 extends SelectionAdapter {
	final ImagePropertySection owner;

	FlipVerticalListener2(ImagePropertySection owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.vFlipPending = true;
		owner.markDirty();
		owner.commit(false);
	}
}
