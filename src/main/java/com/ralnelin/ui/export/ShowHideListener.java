/*
 * Clicking the show/hide link toggles masking of the password text; toggleVisibility also relabels
 * the link and returns focus to the text.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowHideListener extends SelectionAdapter {

  final PasswordField passwordField;

  ShowHideListener(final PasswordField passwordField) {
    this.passwordField = passwordField;
  }

  public void widgetSelected(final SelectionEvent e) {
    passwordField.toggleVisibility();
  }
}
