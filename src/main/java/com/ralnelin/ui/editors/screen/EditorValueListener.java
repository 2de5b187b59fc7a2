/*
 * Cell editor listener that turns each value change into a scheduled run of the edit manager's
 * refresh task; cancel and apply events are ignored.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.viewers.ICellEditorListener;

class EditorValueListener implements ICellEditorListener {

    final TextDirectEditManager editManager;

    EditorValueListener(TextDirectEditManager editManager) {
        this.editManager = editManager;
    }

    public void editorValueChanged(boolean oldValidState, boolean newValidState) {
        // Waits 300 ms on the UI timer instead of restyling on every keystroke.
        UIPlugin.getDisplay2().timerExec(300, editManager.refreshTask);
    }

    public void cancelEditor() {

    }

    public void applyEditorValue() {

    }

}
