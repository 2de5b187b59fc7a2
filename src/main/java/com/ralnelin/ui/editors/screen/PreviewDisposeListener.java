/*
 * Destroys the dialog's preview font when the preview label is disposed, so closing the dialog
 * releases it.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PreviewDisposeListener implements Listener {

  final FontChooserDialog dialog;

  PreviewDisposeListener(FontChooserDialog dialog) {
    this.dialog = dialog;
  }

  public void handleEvent(Event event) {
    dialog.disposePreviewFont();
  }

}
