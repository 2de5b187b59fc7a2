/*
 * Callback receiving the RGB of a chosen swatch, called for selections but not for hover events.
 */
package com.ralnelin.ui.util.color;

import org.eclipse.swt.graphics.RGB;

/**
 * Told about the color picked in a {@link ColorPickerPopup}.
 */
public interface ColorSelectionListener {

  void onColorSelected(RGB rgb);

}
