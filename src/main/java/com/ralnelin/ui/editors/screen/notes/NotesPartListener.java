package com.ralnelin.ui.editors.screen.notes;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/*
 * Reflows the notes when the Notes view is activated and clears the tracked part
 * when it is closed.
 */
class NotesPartListener implements IPartListener {

    final ScreenNotesPage page;

    NotesPartListener(ScreenNotesPage page) {
        this.page = page;
    }

    public void partActivated(IWorkbenchPart part) {
        // Only activation of the Notes view itself reflows the form. The viewer is null before the
        // control exists and after disposal.
        if (page.viewer != null && part != null && NotesView.VIEW_ID.equals(part.getSite().getId())) {
            page.viewer.reflowForm();
        }
    }

    public void partBroughtToTop(IWorkbenchPart part) {
        // ignore
    }

    public void partClosed(IWorkbenchPart part) {
        if (page.trackedPart == part) {
            // Closing the tracked part detaches this listener and clears trackedPart, so the
            // closed part is not retained.
            page.selectionChanged(null, StructuredSelection.EMPTY);
        }
    }

    public void partDeactivated(IWorkbenchPart part) {
        // ignore
    }

    public void partOpened(IWorkbenchPart part) {
        // ignore
    }
}
