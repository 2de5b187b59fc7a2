/*
 * Maps path points and rect corners through a five-band piecewise function on each axis, built
 * from Scale25Layout's sorted guides. Coordinates before the first guide stay put, and both guide
 * bands stretch by the scale factor. The band between the guides shifts by the growth of the first
 * band. Everything past the last guide moves with the new right or bottom edge. The constructor
 * precomputes the offsets that keep neighbouring bands joined at each guide.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

class Scale25Visitor extends SkipAwareVisitor {
    private final float scaleX;

    private final float scaleY;

    private final float startX1;

    private final float startY1;

    private final float shiftX1;

    private final float shiftY1;

    private final float startX2;

    private final float startY2;

    private final float deltaW;

    private final float deltaH;

    final Scale25Layout layout;

    public Scale25Visitor(Scale25Layout layout, float scaleX, float scaleY, FloatBounds2 coordBounds, FloatBounds2 bounds) {
        this.layout = layout;
        this.scaleX = scaleX;
        this.scaleY = scaleY;

        startX1 = layout.xGuides[0];
        startY1 = layout.yGuides[0];
        // Growth of the first band: guides 10 and 30 with scale 2 give 10+20*2-30=20, the shift
        // for the middle band.
        shiftX1 = layout.xGuides[0] + (layout.xGuides[1] - layout.xGuides[0]) * scaleX - layout.xGuides[1];
        shiftY1 = layout.yGuides[0] + (layout.yGuides[1] - layout.yGuides[0]) * scaleY - layout.yGuides[1];

        // New position of the last guide, measured from the new edge: new maxX 140, old maxX 100
        // and last guide 90 give 130.
        startX2 = bounds.maxX - (coordBounds.maxX - layout.xGuides[3]);
        startY2 = bounds.maxY - (coordBounds.maxY - layout.yGuides[3]);

        // Shift for content past the last guide: 140-100=40.
        deltaW = bounds.maxX - coordBounds.maxX;
        deltaH = bounds.maxY - coordBounds.maxY;
    }

    @Override
    protected void onRect(RectElement rect) {
        float x1 = rect.getX();
        float y1 = rect.getY();
        float x2 = x1 + rect.getWidth();
        float y2 = y1 + rect.getHeight();

        x1 = mapX(x1);
        y1 = mapY(y1);
        x2 = mapX(x2);
        y2 = mapY(y2);
        rect.setFromCorners(x1, y1, x2, y2);
    }

    @Override
    protected void onPath(PathElement path) {
        PathData pathData = path.getPathData();

        float[] src = pathData.points;
        int srcLen = src.length;

        float[] dst = new float[srcLen];

        for (int i = 0; i < srcLen; i += 2) {
            float x = src[i];
            float y = src[i + 1];

            x = mapX(x);
            y = mapY(y);

            dst[i] = x;
            dst[i + 1] = y;
        }

        PathData pd = new PathData();
        // The segment types array is reused by reference; only the points go into a new array, so
        // the old PathData's points are left unchanged.
        pd.types = pathData.types;
        pd.points = dst;
        path.setPathData(pd);
    }

    /**
     * @param x
     * @return new coordinate
     */
    private float mapX(float x) {
        float f;

        // With guides 10,30,70,90, scale 2 and edge 100→140: 5 stays 5, 30→50, 70→90,
        // 80→130-10*2=110, 95→135. Both formulas give the same value at each guide.
        if (x < layout.xGuides[0]) {
            f = x;
        } else if (x <= layout.xGuides[1]) {
            f = startX1 + (x - startX1) * scaleX;
        } else if (x <= layout.xGuides[2]) {
            f = shiftX1 + x;
        } else if (x <= layout.xGuides[3]) {
            f = startX2 - (layout.xGuides[3] - x) * scaleX;
        } else {
            f = deltaW + x;
        }
        return f;
    }

    /**
     * @param y
     * @return new coordinate
     */
    private float mapY(float y) {
        // Same five bands as mapX, using yGuides, startY2 and deltaH.
        float f;

        if (y < layout.yGuides[0]) {
            f = y;
        } else if (y <= layout.yGuides[1]) {
            f = startY1 + (y - startY1) * scaleY;
        } else if (y <= layout.yGuides[2]) {
            f = shiftY1 + y;
        } else if (y <= layout.yGuides[3]) {
            f = startY2 - (layout.yGuides[3] - y) * scaleY;
        } else {
            f = deltaH + y;
        }
        return f;
    }
}
