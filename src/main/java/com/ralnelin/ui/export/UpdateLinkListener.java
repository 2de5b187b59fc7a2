/*
 * Checking or unchecking update-link refreshes the link controls' enablement, since the link label
 * is enabled only while update-link is checked.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UpdateLinkListener extends SelectionAdapter {

  final ShareOnlineDialog dialog;

  UpdateLinkListener(final ShareOnlineDialog dialog) {
    this.dialog = dialog;
  }

  public void widgetSelected(final SelectionEvent e) {
    dialog.updateLinkState();
  }
}
