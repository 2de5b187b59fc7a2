/*
 * Writes the check item's new state into the section's pendingCloseButton. It then marks the
 * section dirty and calls commit(false) straight away, so each click is committed on its own.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Toggles the close button of the selected windows.
 */
class CloseButtonListener extends SelectionAdapter {

    final WindowButtonsSection section;

    CloseButtonListener(WindowButtonsSection section)
    {
        this.section = section;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        // The check item has already toggled, so its selection is the new state.
        section.pendingCloseButton = section.closeItem.getSelection();
        section.markDirty();
        section.commit(false);
    }
}
