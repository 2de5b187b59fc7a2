/*
 * Forwards combo selection changes to ScreenSelectionSection by marking it dirty and committing
 * immediately.
 */
package com.ralnelin.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionChangeListener implements ISelectionChangedListener {
  final ScreenSelectionSection section;

  SelectionChangeListener(ScreenSelectionSection section) {
    this.section = section;
  }

  public void selectionChanged(SelectionChangedEvent event) {
    // Changes raised while the form is switching input are ignored, so loading a new selection is
    // not written back as an edit.
    if (section.getPropertiesForm().isInputChanging()) return;
    section.markDirty();
    section.commit(false);
  }
}
