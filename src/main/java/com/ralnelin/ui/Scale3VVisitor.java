/*
 * Remaps the y coordinates of rects and path points in three bands around Scale3VLayout's guide.
 * Above the band they stay, inside it they stretch by factor from guide[0], and below it they
 * shift by the change of the bottom edge. X values are copied unchanged.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

class Scale3VVisitor extends SkipAwareVisitor {
    private final float factor;

    private final float start;

    private final float delta;

    final Scale3VLayout layout;

    public Scale3VVisitor(Scale3VLayout layout, float factor, FloatBounds2 coordBounds, FloatBounds2 bounds) {
        this.layout = layout;
        this.factor = factor;
        start = layout.guide[0];
        delta = bounds.maxY - coordBounds.maxY;
    }

    @Override
    protected void onRect(RectElement rect) {
        float y1 = rect.getY();
        float y2 = y1 + rect.getHeight();

        y1 = mapY(y1);
        y2 = mapY(y2);

        // min and abs keep the height non-negative even if the mapped edges come out swapped.
        rect.setY(Math.min(y1, y2));
        rect.setHeight(Math.abs(y2 - y1));
    }

    @Override
    protected void onPath(PathElement path) {
        PathData pathData = path.getPathData();

        float[] src = pathData.points;
        int srcLen = src.length;

        float[] dst = new float[srcLen];

        for (int i = 0; i < srcLen; i += 2) {
            float y = src[i + 1];
            y = mapY(y);
            dst[i] = src[i];
            dst[i + 1] = y;
        }

        PathData pd = new PathData();
        pd.types = pathData.types;
        pd.points = dst;
        path.setPathData(pd);
    }

    private float mapY(float y) {
        float f;

        // Band 30..70, factor 2, bottom 100→140: 20 stays, 50→70, 70→110, 80→120; both formulas
        // give 110 at the guide.
        if (y < layout.guide[0]) {
            f = y;
        } else if (y <= layout.guide[1]) {
            f = start + (y - start) * factor;
        } else {
            f = delta + y;
        }
        return f;
    }
}
