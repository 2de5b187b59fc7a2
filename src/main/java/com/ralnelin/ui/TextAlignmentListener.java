/*
 * Remembers which alignment tool item was clicked and flags an alignment change before committing;
 * applyChanges maps that item back to a TextAlignment by its index in alignmentItems.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

class TextAlignmentListener extends SelectionAdapter {
    final TextSection section;

    TextAlignmentListener(TextSection section) {
        this.section = section;
    }

    @Override
	public void widgetSelected(SelectionEvent e) {
        section.markDirty();
        section.alignmentChanged = true;
        section.clickedAlignmentItem = (ToolItem) e.widget;
        section.commit(false);
    }
}
