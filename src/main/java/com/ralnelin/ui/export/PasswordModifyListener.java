/*
 * Revalidates the share dialog on every password edit, so the blank-password error appears or
 * clears while the user types.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PasswordModifyListener implements ModifyListener {

  final ShareOnlineDialog dialog;

  PasswordModifyListener(final ShareOnlineDialog dialog) {
    this.dialog = dialog;
  }

  public void modifyText(final ModifyEvent e) {
    dialog.validateInput();
  }
}
