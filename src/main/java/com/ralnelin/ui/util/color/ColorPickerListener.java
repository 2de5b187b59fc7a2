/*
 * Adapter that forwards every SWT event it receives to the picker's dispatchEvent, so one instance
 * can serve several event types.
 */
package com.ralnelin.ui.util.color;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Passes the events a {@link ColorPicker} listens to on to the picker.
 */
class ColorPickerListener implements Listener {

  final ColorPicker picker;

  ColorPickerListener(ColorPicker picker) {
    this.picker = picker;
  }

  @Override
  public void handleEvent(Event event) {
    picker.dispatchEvent(event);
  }

}
