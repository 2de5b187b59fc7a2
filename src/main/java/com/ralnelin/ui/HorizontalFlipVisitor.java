/*
 * Flips elements vertically in place by mirroring every y coordinate across the horizontal line y
 * = axis, while x values stay as they are. The caller is the root's accept method, which recurses
 * into children, so groups need no work here. Rectangles and paths are rewritten with their new
 * geometry.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

public class HorizontalFlipVisitor implements ElementVisitor {

    private final float axis;

    public HorizontalFlipVisitor(float axis) {
        this.axis = axis;
    }

    @Override
    public void visit(GroupElement group) {
        // nothing by default
    }

    @Override
    public void visit(RectElement rect) {
        // Both mirrored edges are computed and the lesser one becomes the new x, so the width
        // stays positive. Example: axis 0, x 2, width 3 gives rx -2 and rx2 -5, so x becomes -5
        // and width stays 3.
        final float rx = axis - rect.getX();
        final float rx2 = axis - (rect.getX() + rect.getWidth());

        rect.setX(Math.min(rx, rx2));
        rect.setWidth(Math.abs(rx2 - rx));
    }

    @Override
    public void visit(PathElement path) {
        final PathData pathData = path.getPathData();
        final float[] points = pathData.points;
        final int size = points.length;
        // Points are stored as x,y pairs. A new array is filled rather than editing points in
        // place, so other holders of the old PathData keep the old coordinates. The types array is
        // shared with the old PathData.
        final float[] fp = new float[size];
        for (int pi = 0; pi < size; pi += 2) {
            // points
            fp[pi] = axis - points[pi];
            fp[pi + 1] = points[pi + 1];
        }

        PathData fpathData = new PathData();
        fpathData.types = pathData.types;
        fpathData.points = fp;

        path.setPathData(fpathData);
    }

}
