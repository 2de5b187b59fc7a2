/*
 * Reacts to the local-save radio, which SWT fires on both selection and deselection. It swaps
 * which option group is enabled, refreshes the link and password states, relabels OK and
 * revalidates.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LocalToggleListener extends SelectionAdapter {

  final ShareOnlineDialog dialog;

  LocalToggleListener(final ShareOnlineDialog dialog) {
    this.dialog = dialog;
  }

  public void widgetSelected(final SelectionEvent e) {
    final boolean selection = dialog.localButton.getSelection();
    ShareOnlineDialog.setEnabledRecursive(dialog.localOptions, selection);
    ShareOnlineDialog.setEnabledRecursive(dialog.uploadOptions, !selection);
    dialog.updateLinkState();
    dialog.updatePasswordState();
    dialog.getButton(IDialogConstants.OK_ID).setText(
        selection ? "&Export" : "Upload && Share");
    dialog.validateInput();
  }
}
