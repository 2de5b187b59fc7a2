/*
 * Remaps the y coordinates of rects and path points through five bands made by Scale5VLayout's
 * four sorted guides, leaving x unchanged. The two guide bands stretch by factor, the middle band
 * shifts by the growth of the first band, and the part below the last guide follows the bottom
 * edge. The constructor precomputes the offsets so neighbouring bands meet at each guide.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.PathData;

class Scale5VVisitor extends SkipAwareVisitor {
    private final float factor;

    private final float start;

    private final float shift1;

    private final float bottomY;

    private final float deltaBottom;

    final Scale5VLayout layout;

    public Scale5VVisitor(Scale5VLayout layout, float factor, FloatBounds2 coordBounds, FloatBounds2 bounds) {
        this.layout = layout;
        this.factor = factor;

        start = layout.yGuides[0];
        // Growth of the first band: guides 10 and 30 with factor 2 give 10+20*2-30=20.
        shift1 = layout.yGuides[0] + (layout.yGuides[1] - layout.yGuides[0]) * factor - layout.yGuides[1];

        // New position of the last guide: new maxY 140, old maxY 100 and guide 90 give 130.
        bottomY = bounds.maxY - (coordBounds.maxY - layout.yGuides[3]);

        deltaBottom = bounds.maxY - coordBounds.maxY;
    }

    @Override
    protected void onRect(RectElement rect) {
        float y1 = rect.getY();
        float y2 = y1 + rect.getHeight();

        y1 = mapY(y1);
        y2 = mapY(y2);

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

    /**
     * @param y
     * @return new coordinate
     */
    private float mapY(float y) {
        float f;
        // Guides 10,30,70,90, factor 2, bottom 100→140: 5 stays, 30→50, 70→90, 80→130-10*2=110,
        // 95→135.
        if (y < layout.yGuides[0]) {
            f = y;
        } else if (y <= layout.yGuides[1]) {
            f = start + (y - start) * factor;
        } else if (y <= layout.yGuides[2]) {
            f = shift1 + y;
        } else if (y <= layout.yGuides[3]) {
            f = bottomY - (layout.yGuides[3] - y) * factor;
        } else {
            f = deltaBottom + y;
        }
        return f;
    }
}
