/*
 * Listens to a GEF command stack and refreshes the owning notes viewer once each change has
 * finished.
 */
package com.ralnelin.ui.editors.screen.notes;

import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;

class NotesStackListener implements CommandStackEventListener {

    final ScreenNotesViewer notesEditor;

    NotesStackListener(ScreenNotesViewer notesEditor) {
        this.notesEditor = notesEditor;
    }

    @Override
    public void stackChanged(CommandStackEvent event) {
        // Stack events come before and after each change, so refreshing only after it lets the
        // view read the updated model.
        if (event.isPostChangeEvent()) {
            notesEditor.refreshView();
        }
    }
}
