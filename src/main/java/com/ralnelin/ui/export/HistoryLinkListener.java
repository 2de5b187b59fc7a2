/*
 * Clicking the History link runs ShareOnlineDialog.chooseShareLink, which opens the upload history
 * chooser and then refreshes the link and password controls.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class HistoryLinkListener extends SelectionAdapter {

  final ShareOnlineDialog dialog;

  HistoryLinkListener(final ShareOnlineDialog dialog) {
    this.dialog = dialog;
  }

  public void widgetSelected(final SelectionEvent e) {
    dialog.chooseShareLink();
  }
}
