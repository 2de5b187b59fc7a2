/*
 * Figure of a ScreenEditPart2. Every paint first passes the Graphics to
 * TextMeasurer.prepareGraphics, then paints through a ClippingGraphics wrapper whenever the
 * owner's visualThemeSketch field is true.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;

class ScreenFigure extends ExtendedFreeformLayer
{
  final ScreenEditPart2 owner;

  ScreenFigure(ScreenEditPart2 owner)
  {
    this.owner = owner;
  }

  @Override
  public void paint(Graphics graphics)
  {
    TextMeasurer.prepareGraphics(graphics);
    if (owner.visualThemeSketch)
      super.paint(new ClippingGraphics(graphics));
    else
      super.paint(graphics);
  }
}
