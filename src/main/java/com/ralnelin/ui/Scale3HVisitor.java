/*
 * Remaps the x coordinates of rects and path points in three bands around Scale3HLayout's guide.
 * Left of the band they stay, inside it they stretch by factor from guide[0], and right of it they
 * shift by the change of the right edge. Y values are copied unchanged.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

class Scale3HVisitor extends SkipAwareVisitor {
    private final float factor;

    private final float start;

    private final float delta;

    final Scale3HLayout layout;

    public Scale3HVisitor(Scale3HLayout layout, float factor, FloatBounds2 coordBounds, FloatBounds2 bounds) {
        this.layout = layout;
        this.factor = factor;
        start = layout.guide[0];
        delta = bounds.maxX - coordBounds.maxX;
    }

    @Override
    protected void onRect(RectElement rect) {
        float x1 = rect.getX();
        float x2 = x1 + rect.getWidth();

        x1 = mapX(x1);
        x2 = mapX(x2);

        // min and abs keep the width non-negative even if the mapped edges come out swapped.
        rect.setX(Math.min(x1, x2));
        rect.setWidth(Math.abs(x2 - x1));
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
            dst[i] = x;
            dst[i + 1] = y;
        }

        PathData pd = new PathData();
        pd.types = pathData.types;
        pd.points = dst;
        path.setPathData(pd);
    }

    private float mapX(float x) {
        float f;

        // Band 20..80, factor 2, right edge 100→160: 10 stays, 50→80, 80→140, 90→150; both
        // formulas give 140 at the guide.
        if (x < layout.guide[0]) {
            f = x;
        } else if (x <= layout.guide[1]) {
            f = start + (x - start) * factor;
        } else {
            f = delta + x;
        }
        return f;
    }
}
