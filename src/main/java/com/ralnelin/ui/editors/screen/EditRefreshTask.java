/*
 * Reapplies the edit manager's text style ranges when run, but only while its cell editor and
 * control still exist undisposed, because a delayed run can outlive the edit.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.jface.viewers.CellEditor;

class EditRefreshTask implements Runnable {

    final TextDirectEditManager editManager;

    EditRefreshTask(TextDirectEditManager editManager) {
        this.editManager = editManager;
    }

    public void run() {
        CellEditor cell = editManager.getCellEditor();
        if (cell != null && cell.getControl() != null && !cell.getControl().isDisposed()) {
            editManager.updateStyleRanges();
        }
    }

}
