/*
 * Shows a map as two stacked images, the map and its controls, both painted from the figure's
 * top-left corner. The preferred size stays 300 by 200 because updateLayout does nothing.
 * layoutImages stretches the map to the client area and scales the controls to their own width,
 * with a height of at most 300.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class MapFigure extends ResourceFigure implements ScrollableFigure {

  private final ImageHolder mapFigure;
  private final ImageHolder mapControls;

  public MapFigure(ResourceEditPart editPart) {
    super(editPart);
    mapFigure = createImage("map");
    mapControls = createImage("map_controls");

    setPreferredSize(300, 200);
  }

  @Override
  protected void updateLayout() {
    // no-op
  }

  @Override
  protected void paintFigure(Graphics g) {
    Rectangle b = getBounds();
    mapFigure.paint(g, b.x, b.y);
    mapControls.paint(g, b.x, b.y);
  }

  @Override
  protected void layoutImages(Rectangle clientArea) {
    mapFigure.setBoundsSize(clientArea);
    int width = mapControls.getImageData().getWidth();
    int height = Math.min(clientArea.height, 300);
    mapControls.setScale(width, height);
  }

  @Override
  public void setText(String text) {
    // Map doesn't support text.
  }
}
