/*
 * IContributedContentsView adapter for a NotesView that answers with the part currently
 * contributing its page, delegating to the view's getCurrentContributingPart.
 */
package com.ralnelin.ui.editors.screen.notes;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IContributedContentsView;

class NotesContributedContents implements IContributedContentsView {

    final NotesView view;

    NotesContributedContents(NotesView view) {
        this.view = view;
    }

    /*
     * (non-Javadoc) Method declared on IContributedContentsView.
     */
    public IWorkbenchPart getContributingPart() {
        return view.getCurrentContributingPart();
    }
}
