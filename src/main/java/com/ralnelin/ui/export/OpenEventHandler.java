/*
 * Forwards a viewer open event, such as a double-click, to the history dialog, which accepts it
 * only when exactly one link is selected.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

class OpenEventHandler implements IOpenListener {
    final UploadHistoryDialog dialog;

    OpenEventHandler(UploadHistoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void open(OpenEvent event) {
        dialog.selectAndClose();
    }
}
