/*
 * Paints a ColorBlockDescriptor onto the GC supplied by the image-creation adapter. getSize
 * reports the descriptor's logical size, and drawOn fills the area with the color or a "None"
 * marker and then outlines it.
 */
package com.ralnelin.ui.util.color;

import com.ralnelin.ui.eclipse.ImageGcDrawerCompat.Adapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

class ColorBlockDrawer extends Adapter {

  final ColorBlockDescriptor descriptor;

  ColorBlockDrawer(ColorBlockDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  @Override
  public Point getSize() {
    return this.descriptor.size;
  }

  @Override
  public void drawOn(GC gc, int width, int height, int zoom) {
    // zoom is a percentage; for example, zoom 150 with width 16 gives ceil(16*1.5) = 24, and
    // rounding up keeps a fractional edge from staying unpainted.
    double scale = zoom / 100f;

    // Adjust the width and height to the zoom
    if (scale != 1d) {
      width = (int) Math.ceil((width * scale));
      height = (int) Math.ceil((height * scale));
    }

    Device device = gc.getDevice();
    if (descriptor.rgb != null) {
      // The Color is allocated only for this fill and disposed right after it.
      Color color = new Color(device, descriptor.rgb);

      // Color the small square
      gc.setBackground(color);
      gc.fillRectangle(0, 0, width, height);
      color.dispose();
    } else {
      // Draw the "None" icon
      gc.setBackground(device.getSystemColor(SWT.COLOR_WHITE));
      gc.fillRectangle(0, 0, width, height);
      gc.setForeground(device.getSystemColor(SWT.COLOR_RED));
      // Runs from bottom-left to top-right; the -1 keeps both ends on the last pixel inside the
      // area.
      gc.drawLine(0, height - 1, width - 1, 0);
    }

    // Draw a dark gray border
    gc.setForeground(device.getSystemColor(SWT.COLOR_DARK_GRAY));
    // drawRectangle covers width+1 pixels, so the -1 keeps the border inside the filled area.
    gc.drawRectangle(0, 0, width - 1, height - 1);
  }

}
