/*
 * Cell editor listener for a NotesFormSection's wiki editor: on each value change it marks the
 * section as about to commit and schedules its restyling task on the display timer 300 ms later;
 * cancel and apply are ignored.
 */
package com.ralnelin.ui.editors.screen.notes;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.viewers.ICellEditorListener;

/**
 * Handles notifications from the wiki edit control.
 */
class NotesEditorListener implements ICellEditorListener {

    final NotesFormSection owner;

    NotesEditorListener(NotesFormSection owner) {
        this.owner = owner;
    }

    public void editorValueChanged(boolean oldValidState, boolean newValidState) {
        owner.aboutToCommit();
        UIPlugin.getDisplay2().timerExec(300, owner.refreshTask);
    }

    public void cancelEditor() {
        // not needed
    }

    public void applyEditorValue() {
        // not needed
    }
}
