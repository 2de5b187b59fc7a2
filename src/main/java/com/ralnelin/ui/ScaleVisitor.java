/*
 * Multiplies rect corners and path points by separate x and y factors about the origin. Each
 * element that has a line width set and is not locked gets that width multiplied by the smaller
 * factor, rounded to two decimals.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

class ScaleVisitor extends SkipAwareVisitor {
    private final float xScale;

    private final float yScale;

    private final float minScale;

    public ScaleVisitor(float xScale, float yScale) {
        this.xScale = xScale;
        this.yScale = yScale;
        // Strokes follow the tighter axis: factors 2 and 0.5 turn a line width of 3 into 1.5.
        this.minScale = Math.min(xScale, yScale);
    }

    @Override
    protected void onNotSkipped(StyledElement elm) {
        // Called through SkipAwareVisitor for every element not noted "skip", groups included,
        // before any onRect or onPath call.
        if (elm.isLineWidthSet()) {
            scaleStroke(elm);
        }
    }

    protected void scaleStroke(StyledElement elm) {
        if (!elm.isLocked()) {
            elm.setLineWidth(LayoutStrategy.round2(elm.getLineWidth() * minScale));
        }
    }

    @Override
    protected void onRect(RectElement rect) {
        rect.setFromCorners(rect.getX() * xScale, rect.getY() * yScale, (rect.getX() + rect.getWidth()) * xScale,
                (rect.getY() + rect.getHeight()) * yScale);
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

            x *= xScale;
            y *= yScale;

            dst[i] = x;
            dst[i + 1] = y;
        }

        PathData pd = new PathData();
        // The types array is reused by reference; only the points go into a new array.
        pd.types = pathData.types;
        pd.points = dst;
        path.setPathData(pd);
    }
}
