/*
 * Reacts to the maximize check item of a WindowButtonsSection: it stores the item's new state in
 * the section's pending field, marks the section dirty and commits at once.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Toggles the maximize button of the selected windows.
 */
class MaximizeButtonListener extends SelectionAdapter {

    final WindowButtonsSection section;

    MaximizeButtonListener(WindowButtonsSection section)
    {
        this.section = section;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        // The check item has already toggled, so its selection is the new state.
        section.pendingMaximizeButton = section.maximizeItem.getSelection();
        section.markDirty();
        // Commits on every click, so toggling twice gives two commits.
        section.commit(false);
    }
}
