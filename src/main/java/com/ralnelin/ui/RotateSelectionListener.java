/*
 * Handles the rotate button by flagging a pending rotation on its ShapeTypeSection, then marking
 * the section dirty and committing.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RotateSelectionListener extends SelectionAdapter {
  final ShapeTypeSection section;

  RotateSelectionListener(ShapeTypeSection section) {
    this.section = section;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    // The flag must be set before commit so that applyChanges takes its rotate branch.
    section.rotatePending = true;
    section.markDirty();
    section.commit(false);
  }
}
