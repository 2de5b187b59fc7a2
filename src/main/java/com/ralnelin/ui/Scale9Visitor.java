/*
 * Moves the rectangles and path points of a visited element tree for a nine-slice resize, sending
 * each x and y through the three-band rules of mapX and mapY. The caller passes in the stretch
 * factors, while the shift of the far band is worked out once in the constructor from how far the
 * target bounds' maximum lies past the original coordinate bounds.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

/**
 * Maps each axis in three bands: before the first guide unchanged, the guide span stretched from
 * its start, and after it shifted by how far the far edge moved.
 */
class Scale9Visitor extends SkipAwareVisitor {
    private final float scaleX;

    private final float scaleY;

    private final float deltaW;

    private final float deltaH;

    final Scale9Layout layout;

    public Scale9Visitor(Scale9Layout layout, float scaleX, float scaleY, FloatBounds2 coordBounds, FloatBounds2 bounds) {
        this.layout = layout;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // Example: coordinate bounds ending at x 100 and target bounds ending at 160 give deltaW
        // 60; the bands meet without a jump only when this equals the guide span times scaleX
        // minus the span, as with span 60 and scale 2.
        deltaW = bounds.maxX - coordBounds.maxX;
        deltaH = bounds.maxY - coordBounds.maxY;
    }

    @Override
    protected void onRect(RectElement rect) {
        // Both corners are mapped, so a rectangle crossing a guide changes width: x 10 and width
        // 40, with guides 20..80 and scale 2, becomes 10 to 80, width 70.
        float x1 = mapX(rect.getX());
        float y1 = mapY(rect.getY());
        float x2 = mapX(rect.getX() + rect.getWidth());
        float y2 = mapY(rect.getY() + rect.getHeight());
        rect.setFromCorners(x1, y1, x2, y2);
    }

    @Override
    protected void onPath(PathElement path) {
        PathData pathData = path.getPathData();

        float[] src = pathData.points;
        int srcLen = src.length;

        float[] dst = new float[srcLen];

        // Points are interleaved x,y pairs; the segment types array is reused unchanged.
        for (int i = 0; i < srcLen; i += 2) {
            dst[i] = mapX(src[i]);
            dst[i + 1] = mapY(src[i + 1]);
        }

        PathData pd = new PathData();
        pd.types = pathData.types;
        pd.points = dst;
        path.setPathData(pd);
    }

    /**
     * Example: guides 20..80, scale 2, right edge moved by 60. Then 10 stays, 50 maps to 80 and 90
     * to 150.
     */
    private float mapX(float x) {
        float[] guides = layout.xGuides;
        if (x < guides[0]) {
            return x;
        } else if (x <= guides[1]) {
            return guides[0] + (x - guides[0]) * scaleX;
        } else {
            return deltaW + x;
        }
    }

    private float mapY(float y) {
        float[] guides = layout.yGuides;
        if (y < guides[0]) {
            return y;
        } else if (y <= guides[1]) {
            return guides[0] + (y - guides[0]) * scaleY;
        } else {
            return deltaH + y;
        }
    }
}
