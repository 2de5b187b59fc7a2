/*
 * Handles keys typed while the table has focus: Enter with the multiple-add modifier adds and
 * keeps the dialog open, plain Enter adds and closes, and Escape closes.
 */
package com.ralnelin.ui.editors.screen.actions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EnterEscapeKeyAdapter extends KeyAdapter {
  final QuickAddDialog dialog;

  EnterEscapeKeyAdapter(QuickAddDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    // The modifier test must come first, or the plain Enter branch would also catch Ctrl+Enter.
    if (e.character == SWT.CR && dialog.isMultipleAddKey(e.stateMask)) {
      dialog.addMultiple();
    } else if (e.character == SWT.CR) {
      dialog.addAndClose();
    } else if (e.character == SWT.ESC) {
      dialog.closeDialog();
    }

  }

}
