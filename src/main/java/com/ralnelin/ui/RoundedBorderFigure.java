package com.ralnelin.ui;

import com.ralnelin.model.BorderStyle;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Plain or rounded rectangle container, with an optional scrollbar on the right.
 *
 */
public class RoundedBorderFigure extends ScrollbarFigure2 implements InsetsAdjuster, ContainerFigure {

  /**
   * The maximum corner radius. As the figure gets larger, the corner rounded more. When
   * reached this max value, corners won't get rounded more.
   */
  private static final int MAX_RADIUS = 35;


  /**
   * Creates a new instance.
   */
  public RoundedBorderFigure(ResourceEditPart editPart) {
    super(editPart);
    setPreferredSize(100, 100);
  }

  @Override
  protected void updateLayout() {
  }

  /**
   * Resets all four insets on the passed object and returns it. Only a visible scrollbar leaves a
   * right inset, equal to the track length minus 2.
   */
  public Insets adjust(Insets insets) {
    insets.bottom = 0;
    insets.right = 0;
    insets.left = 0;
    insets.top = 0;
    if (thumbVisible) {
      insets.right = getTrackLength() - 2;
    }
    return insets;
  }

  @Override
  public void setText(String text) {
    // Rounded border does not support the label property.
  }

  @Override
  protected void paintFigure(Graphics g) {
    Rectangle bb = getBounds();
    final int x = bb.x, y = bb.y, w = bb.width - 1, h = bb.height - 1;
    final BorderStyle style = getBorderStyle();

    int r = Math.min(w, h);
    // The radius is 2/6.4 of the shorter side, capped at MAX_RADIUS. A 100x60 figure gives min 59
    // and a radius of 18. The cap is reached once the shorter drawn side is 111.
    r = (int) Math.round((2 * r) / 6.4);
    r = Math.min(r, MAX_RADIUS);

    if (style == BorderStyle.SOLID_ROUNDED || style == BorderStyle.DASHED_ROUNDED) {
      fillRoundRect(g, x, y, w, h, r, r);
    } else {
      g.fillRectangle(bb);
    }

    g.setAlpha(255);
    if (getBorderStyle() == BorderStyle.SOLID) {
      drawBorder(g, x, y, w, h);
    } else if (style == BorderStyle.SOLID_ROUNDED) {
      drawRoundBorder(g, x, y, w, h, r, r);
    } else if (getBorderStyle() == BorderStyle.DASHED_ROUNDED) {
      // The line style is reset to solid after the dashed border.
      g.setLineStyle(Graphics.LINE_DASH);
      drawRoundBorder(g, x, y, w, h, r, r);
      g.setLineStyle(Graphics.LINE_SOLID);
    }

    if (thumbVisible) {
      // The scrollbar is drawn at the right edge, in the space that adjust reserves.
      paintContents(g, x + bb.width - getTrackLength(), y);
    }
  }

  @Override
  protected void layoutImages(Rectangle clientArea) {
    track.setScale(getTrackLength(), clientArea.height);
  }
}
