package com.ralnelin.ui.export;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Interface for different types of clip regions
 * 
 * Implementation: {@link RectangleClip},
 */
interface ClipRegion {

  /**
   * Fills result with the bounds and returns it. RectangleClip allocates no new rectangle here.
   */
  Rectangle toRectangle(Rectangle result);

  /**
   * Duplicates this clip region.
   */
  ClipRegion copy();

  /**
   * Updates this clip by intersecting the rectangle given
   */
  void clipTo(int x, int y, int right, int bottom);

  /**
   * Updates this clip by dividing its bounds by the given factors
   */
  void scale(float scaleX, float scaleY);

  /**
   * Update the <code>PdfGraphics</code> according to its current value
   */
  void applyTo(PdfGraphics pdf);

  /**
   * Updates this clip by translating its bounds by the given offsets
   */
  void translate(float tx, float ty);
}
