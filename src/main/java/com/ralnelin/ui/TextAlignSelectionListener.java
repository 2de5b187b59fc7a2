/*
 * Listener for one alignment radio item: records the chosen alignment on the section and commits
 * only when it differs from the alignment shown at the last refresh.
 */
package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

class TextAlignSelectionListener extends SelectionAdapter {
	final TextAlignment alignment;
	final TextAlignSection section;

	TextAlignSelectionListener(TextAlignSection section, TextAlignment alignment) {
		this.section = section;
		this.alignment = alignment;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// A radio item fires for the item turned off too; that event is no choice.
		if (!((ToolItem) e.widget).getSelection()) {
			return;
		}
		this.section.selectedAlignment = this.alignment;
		// Clicking the item that is already checked leaves the choice equal to currentAlignment,
		// so nothing is marked dirty or committed.
		if (this.section.selectedAlignment != this.section.currentAlignment) {
			this.section.markDirty();
			this.section.commit(false);
		}
	}
}
