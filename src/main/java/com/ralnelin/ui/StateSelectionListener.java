/*
 * Commits a state picked in the combo right away; changes arriving while the form's input is
 * changing return early, so a selection set during an input change is not written back as an edit.
 */
package com.ralnelin.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class StateSelectionListener implements ISelectionChangedListener {
    final StateSection section;

    StateSelectionListener(StateSection section) {
        this.section = section;
    }

    @Override
	public void selectionChanged(SelectionChangedEvent event) {
        if (this.section.getPropertiesForm().isInputChanging()) {
            return;
        }
        this.section.markDirty();
        this.section.commit(false);
    }
}
