/*
 * Toggling the underline tool item copies its checked state into the section's underline flag,
 * flags a font change and commits at once, so applyChanges sees this single edit.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UnderlineSelectionListener extends SelectionAdapter {
    final TextSection section;

    UnderlineSelectionListener(TextSection section) {
        this.section = section;
    }

    @Override
	public void widgetSelected(SelectionEvent e) {
        this.section.underline = this.section.underlineItem.getSelection();
        this.section.fontChanged = true;

        this.section.markDirty();
        this.section.commit(false);
    }
}
