/*
 * On every edit of the password text, re-evaluates whether the show/hide link is shown; blank text
 * hides it.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PasswordTextListener implements ModifyListener {

  final PasswordField passwordField;

  PasswordTextListener(final PasswordField passwordField) {
    this.passwordField = passwordField;
  }

  public void modifyText(final ModifyEvent e) {
    passwordField.updateLinkVisibility();
  }
}
