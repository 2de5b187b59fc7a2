/*
 * Sets the image section's pending horizontal-flip flag, then marks the section dirty and commits,
 * so applyChanges takes its horizontal-flip branch.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FlipHorizontalListener2 extends SelectionAdapter {
	final ImagePropertySection owner;

	FlipHorizontalListener2(ImagePropertySection owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.hFlipPending = true;
		owner.markDirty();
		owner.commit(false);
	}
}
