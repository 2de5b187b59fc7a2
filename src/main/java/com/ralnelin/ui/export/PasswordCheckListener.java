/*
 * Toggling the password checkbox enables or disables the password field and revalidates, because a
 * checked box with a blank password is an error.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PasswordCheckListener extends SelectionAdapter {

  final ShareOnlineDialog dialog;

  PasswordCheckListener(final ShareOnlineDialog dialog) {
    this.dialog = dialog;
  }

  public void widgetSelected(final SelectionEvent e) {
    dialog.updatePasswordState();
    dialog.validateInput();
  }
}
