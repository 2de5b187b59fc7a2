/*
 * Remaps the x coordinates of rects and path points through five bands made by Scale5HLayout's
 * four sorted guides, leaving y unchanged. The two guide bands stretch by factor, the middle band
 * shifts by the growth of the first band, and the part past the last guide follows the right edge.
 * The constructor precomputes the offsets so neighbouring bands meet at each guide.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

class Scale5HVisitor extends SkipAwareVisitor {
    private final float factor;

    private final float start;

    private final float shift1;

    private final float rightX;

    private final float deltaRight;

    final Scale5HLayout layout;

    public Scale5HVisitor(Scale5HLayout layout, float factor, FloatBounds2 coordBounds, FloatBounds2 bounds) {
        this.layout = layout;
        this.factor = factor;

        start = layout.xGuides[0];
        // Growth of the first band: guides 10 and 30 with factor 2 give 10+20*2-30=20.
        shift1 = layout.xGuides[0] + (layout.xGuides[1] - layout.xGuides[0]) * factor - layout.xGuides[1];

        // New position of the last guide: new maxX 140, old maxX 100 and guide 90 give 130.
        rightX = bounds.maxX - (coordBounds.maxX - layout.xGuides[3]);

        deltaRight = bounds.maxX - coordBounds.maxX;
    }

    @Override
    protected void onRect(RectElement rect) {
        float x1 = rect.getX();
        float x2 = x1 + rect.getWidth();

        x1 = mapX(x1);
        x2 = mapX(x2);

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

        // Guides 10,30,70,90, factor 2, right edge 100→140: 5 stays, 30→50, 70→90, 80→110, 95→135.
        if (x < layout.xGuides[0]) {
            f = x;
        } else if (x <= layout.xGuides[1]) {
            f = start + (x - start) * factor;
        } else if (x <= layout.xGuides[2]) {
            f = shift1 + x;
        } else if (x <= layout.xGuides[3]) {
            f = rightX - (layout.xGuides[3] - x) * factor;
        } else {
            f = deltaRight + x;
        }
        return f;
    }
}
