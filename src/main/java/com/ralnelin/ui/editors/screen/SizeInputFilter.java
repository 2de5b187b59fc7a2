/*
 * Rejects Verify events whose inserted text is not all digits, so the size field accepts only
 * whole-number input.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SizeInputFilter implements Listener {

  final FontChooserDialog dialog;

  SizeInputFilter(FontChooserDialog dialog) {
    this.dialog = dialog;
  }

  public void handleEvent(Event e) {
    if (!dialog.isNumeric(e.text)) {
      e.doit = false;
    }
  }

}
