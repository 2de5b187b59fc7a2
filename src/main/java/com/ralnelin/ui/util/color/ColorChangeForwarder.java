/*
 * Receives the popup's picks and passes a non-null, actually changed color to its action: first
 * setColor, which also closes the popup, then onColorChanged.
 */
package com.ralnelin.ui.util.color;

import com.ralnelin.ui.ObjectUtils;

import org.eclipse.swt.graphics.RGB;

class ColorChangeForwarder implements ColorSelectionListener {

  final ColorChangeAction owner;

  ColorChangeForwarder(ColorChangeAction owner) {
    this.owner = owner;
  }

  @Override
  public void onColorSelected(RGB rgb) {
    if (rgb != null && !ObjectUtils.isEqual(owner.color, rgb)) {
      owner.setColor(rgb);
      owner.onColorChanged(rgb);
    }
  }

}
