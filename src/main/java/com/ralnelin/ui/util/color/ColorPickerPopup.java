/*
 * Color popup built on the JFace PopupDialog. The caller sets the current color, an optional
 * screen location and the listener, then opens it. createDialogArea fills a ColorPicker with the
 * fixed palette, marks the current color and turns picker selection events into listener calls.
 * Choosing a color does not close the popup in this code.
 */
package com.ralnelin.ui.util.color;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Popup with a grid of color swatches. A click on a swatch reports its color to the listener. The
 * popup closes when it loses the focus or on Escape.
 */
public class ColorPickerPopup extends PopupDialog {

  /**
   * Equals the row length of PALETTE, so each line of the table becomes one grid row.
   */
  private static final int COLUMNS = 8;

  /**
   * Grays, then saturated colors, then light, medium and dark tints, one row of 8 each.
   */
  private static final int[] PALETTE = {
    0x000000, 0x333333, 0x666666, 0x999999, 0xCCCCCC, 0xDDDDDD, 0xEEEEEE, 0xFFFFFF,
    0xFF0000, 0xFF9900, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x0000FF, 0x9900FF, 0xFF00FF,
    0xF4CCCC, 0xFCE5CD, 0xFFF2CC, 0xD9EAD3, 0xD0E0E3, 0xCFE2F3, 0xD9D2E9, 0xEAD1DC,
    0xE06666, 0xF6B26B, 0xFFD966, 0x93C47D, 0x76A5AF, 0x6FA8DC, 0x8E7CC3, 0xC27BA0,
    0x990000, 0xB45F06, 0xBF9000, 0x38761D, 0x134F5C, 0x0B5394, 0x351C75, 0x741B47,
  };

  /**
   * This and location are read when the popup opens, so they have to be set before open to take
   * effect.
   */
  private RGB color;

  private Point location;

  private ColorSelectionListener colorSelectionListener;

  public ColorPickerPopup(Shell parent) {
    // No trim and kept on top; the popup takes the focus on opening, remembers neither size nor
    // location, and shows no menu, title or info text.
    super(parent, SWT.NO_TRIM | SWT.ON_TOP, true, false, false, false, false, null, null);
  }

  public void setColor(RGB color) {
    this.color = color;
  }

  public void setLocation(Point location) {
    this.location = location;
  }

  public void setColorSelectionListener(ColorSelectionListener listener) {
    this.colorSelectionListener = listener;
  }

  @Override
  protected Point getInitialLocation(Point initialSize) {
    // Without an explicit location, PopupDialog's default placement applies.
    return location != null ? location : super.getInitialLocation(initialSize);
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);
    final ColorPicker picker = new ColorPicker(composite, SWT.NONE);
    picker.setColors(createPalette());
    picker.setColumns(COLUMNS);
    // The current color is marked before the listener is added, so marking it reports nothing.
    if (color != null) {
      picker.selectColor(color);
    }
    Listener listener = new Listener() {
      public void handleEvent(Event event) {
        // HOT events only report the hovered swatch.
        if (event.detail != SWT.HOT && colorSelectionListener != null) {
          // The field is read when the event arrives, so a listener set after opening is still
          // called; with none, selections are dropped.
          colorSelectionListener.onColorSelected(picker.getSelectedColor());
        }
      }
    };
    picker.addListener(SWT.Selection, listener);
    // DefaultSelection is handled exactly like Selection.
    picker.addListener(SWT.DefaultSelection, listener);
    return composite;
  }

  static RGB[] createPalette() {
    RGB[] colors = new RGB[PALETTE.length];
    for (int i = 0; i < PALETTE.length; i++) {
      int value = PALETTE[i];
      // Each 0xRRGGBB value is split into bytes: 0xFF9900 gives red 255, green 153, blue 0.
      colors[i] = new RGB((value >> 16) & 0xFF, (value >> 8) & 0xFF, value & 0xFF);
    }
    return colors;
  }

}
