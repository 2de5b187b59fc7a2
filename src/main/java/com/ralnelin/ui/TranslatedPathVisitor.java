/*
 * Shifts drawing elements by a fixed dx and dy: rectangles move their origin, paths have every x,y
 * pair offset, and groups are left alone.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

/**
 * Translates paths.
 */
public class TranslatedPathVisitor implements ElementVisitor {

  private final float dx;
  private final float dy;

  public TranslatedPathVisitor(float dx, float dy) {
    this.dx = dx;
    this.dy = dy;
  }

  public void visit(GroupElement group) {
    // Nothing
  }

  public void visit(RectElement rect) {
    rect.setX(rect.getX() + dx);
    rect.setY(rect.getY() + dy);
  }

  public void visit(PathElement path) {
    PathData pathData = path.getPathData();
    float[] data = pathData.points;

    int newSize = data.length;
    float[] newData = new float[newSize];
    // Even slots hold x and odd slots y; the result goes into a fresh PathData that keeps the old
    // types array.
    for (int ix = 0; ix < newSize; ix += 2) {
      newData[ix] = data[ix] + dx;
      newData[ix + 1] = data[ix + 1] + dy;
    }

    PathData newPath = new PathData();
    newPath.types = pathData.types;
    newPath.points = newData;
    path.setPathData(newPath);
  }
}
