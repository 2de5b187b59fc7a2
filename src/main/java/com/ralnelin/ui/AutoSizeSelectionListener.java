/*
 * Sets both working sizes of the section to -1 and commits, which applyChanges reads as auto-size;
 * nothing happens when both original sizes are already -1.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AutoSizeSelectionListener extends SelectionAdapter {
	final PositionSizeSection	owner;

	AutoSizeSelectionListener(PositionSizeSection section) {
		owner = section;
	}

	public void widgetSelected(SelectionEvent e) {
		if( owner.originalWidth != -1  ||  owner.originalHeight != -1 ) {
			owner.width= owner.height= -1;
			owner.markDirty();
			owner.commit(false);
		}
	}
}
