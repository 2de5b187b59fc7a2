/*
 * Flips elements vertically in place by mirroring every y coordinate across the horizontal line y
 * = axis, while x values stay as they are. The caller is the root's accept method, which recurses
 * into children, so groups need no work here. Rectangles and paths are rewritten with their new
 * geometry.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

public class VerticalFlipVisitor implements ElementVisitor {

    private final float axis;

    public VerticalFlipVisitor(float axis) {
        this.axis = axis;
    }

    @Override
    public void visit(GroupElement group) {
        // nothing by default
    }

    @Override
    public void visit(RectElement rect) {
        // Both mirrored edges are computed and the lesser one becomes the new y, so the height
        // stays positive. Example: axis 0, y 1, height 4 gives ry -1 and ry2 -5, so y becomes -5
        // and height stays 4.
        final float ry = axis - rect.getY();
        final float ry2 = axis - (rect.getY() + rect.getHeight());
        rect.setY(Math.min(ry, ry2));

        rect.setHeight(Math.abs(ry2 - ry));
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
            fp[pi] = points[pi];
            fp[pi + 1] = axis - points[pi + 1];
        }

        PathData fpathData = new PathData();
        fpathData.types = pathData.types;
        fpathData.points = fp;

        path.setPathData(fpathData);
    }

}
