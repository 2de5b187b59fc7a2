/*
 * Stands in for a missing component. With no children it asks for a fixed 100 by 100 size and
 * paints a not-found label; otherwise the superclass sizes it from its children. When dimmed, a
 * translucent white layer is painted over the client area after its contents.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Placeholder for a component that cannot be found. Shows a
 * "not found" label when empty, and can dim the enclosed content.
 */
public class ComponentPlaceholderFigure extends ChildrenBoundsFigure {

  /**
   * Creates a new instance.
   */
  public ComponentPlaceholderFigure(ResourceEditPart editPart) {
    super(editPart);
  }

  public static final Dimension DEFAULT_SIZE = new Dimension(100, 100);

  private boolean dimmed;

  public void setDimmed(boolean dimmed) {
    // Repaints only when the flag actually changes.
    if (this.dimmed != dimmed) {
      this.dimmed = dimmed;
      repaint();
    }
  }

  @Override
  public Dimension getPreferredSize(int wHint, int hHint) {
    if (getChildren().isEmpty()) {
      return DEFAULT_SIZE;
    }
    return super.getPreferredSize(wHint, hHint);
  }

  @Override
  protected void paintFigure(Graphics g) {
    if (getChildren().isEmpty()) {
      drawLabel(g, getBounds(), "Component not found", "Not found");
    }
  }

  @Override
  protected void paintClientArea(Graphics g) {
    // Children are painted first, so the white fill at alpha 130 out of 255 lies over them and
    // washes them out.
    super.paintClientArea(g);
    if (dimmed) {
      Rectangle bb = getExtent();
      g.setBackgroundColor(ColorConstants.white);
      g.setAlpha(130); // 50%
      g.fillRectangle(bb);
    }
  }

}
