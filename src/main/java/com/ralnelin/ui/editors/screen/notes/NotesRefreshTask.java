/*
 * Timer job that restyles a NotesFormSection's text only while the section is dirty and its text
 * control is undisposed.
 */
package com.ralnelin.ui.editors.screen.notes;

class NotesRefreshTask implements Runnable {

    final NotesFormSection owner;

    NotesRefreshTask(NotesFormSection owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.isDirty() && owner.autoCompleteEditor != null && owner.getStyledText() != null && !owner.getStyledText().isDisposed())
            owner.updateStyleRanges();
    }
}
