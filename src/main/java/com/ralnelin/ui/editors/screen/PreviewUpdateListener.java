/*
 * On each Modify event, rebuilds the dialog's font from its lists and then redraws the preview,
 * which reads the rebuilt font.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PreviewUpdateListener implements Listener {

  final FontChooserDialog dialog;

  PreviewUpdateListener(FontChooserDialog dialog) {
    this.dialog = dialog;
  }

  public void handleEvent(Event e) {
    dialog.applySelection();
    dialog.updatePreview();
  }

}
