/*
 * Re-evaluates which of the history dialog's Update, Open and Delete buttons are enabled each time
 * the table selection changes.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionChangedHandler implements ISelectionChangedListener {
    final UploadHistoryDialog dialog;

    SelectionChangedHandler(UploadHistoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event) {
        dialog.updateButtonStates();
    }
}
