/*
 * Toggling the bold tool item copies its checked state into the section's bold flag, flags a font
 * change and commits at once, so applyChanges sees this single edit.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BoldSelectionListener extends SelectionAdapter {
    final TextSection section;

    BoldSelectionListener(TextSection section) {
        this.section = section;
    }

    @Override
	public void widgetSelected(SelectionEvent e) {
        this.section.bold = this.section.boldItem.getSelection();
        this.section.fontChanged = true;

        this.section.markDirty();
        this.section.commit(false);
    }
}
