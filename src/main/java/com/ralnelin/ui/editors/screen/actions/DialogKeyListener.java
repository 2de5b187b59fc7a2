/*
 * Passes each key verified in the filter text field to the dialog's handleKey, which may cancel it
 * by clearing doit.
 */
package com.ralnelin.ui.editors.screen.actions;

import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

class DialogKeyListener implements VerifyKeyListener {

  final QuickAddDialog dialog;

  DialogKeyListener(QuickAddDialog dialog) {
    this.dialog = dialog;
  }

  public void verifyKey(VerifyEvent event) {
    dialog.handleKey(event);
  }

}
