/*
 * Resizes with two stretchable bands on each axis while the other parts keep their size. The
 * constructor reads the "ws-guides-1" and "ws-guides-2" elements and sorts their x and y edges
 * into four guides per axis. It then deactivates both elements and marks the document modified;
 * without both elements the strategy is inapplicable. resizeTo computes one stretch factor per
 * axis and hands the factors, the old bounds and the new bounds to Scale25Visitor, which works on
 * a deep copy of the figure.
 */
package com.ralnelin.ui;

import java.util.Arrays;

class Scale25Layout extends LayoutStrategy {
    float[] xGuides;

    float[] yGuides;

    public Scale25Layout(SvgDocument image) {
        StyledElement guides = image.getGuide("ws-guides-1");
        StyledElement guides2 = image.getGuide("ws-guides-2");
        if (guides != null && guides2 != null) {
            xGuides = new float[4];
            yGuides = new float[4];

            FloatBounds2 bounds = guides.getBounds();
            xGuides[0] = bounds.minX;
            xGuides[1] = bounds.maxX;

            yGuides[0] = bounds.minY;
            yGuides[1] = bounds.maxY;

            bounds = guides2.getBounds();
            xGuides[2] = bounds.minX;
            xGuides[3] = bounds.maxX;

            yGuides[2] = bounds.minY;
            yGuides[3] = bounds.maxY;

            // After sorting, the edges are ascending whichever guide lies first, and entries
            // [0..1] and [2..3] are treated as the two bands.
            Arrays.sort(xGuides);
            Arrays.sort(yGuides);

            guides.setActive(false);
            guides2.setActive(false);
            image.markModified();
        }
    }

    @Override
    protected boolean isApplicable(SvgDocument image) {
        return xGuides != null && yGuides != null;
    }

    @Override
    public SvgDocument resizeTo(SvgDocument image, int toWidth, int toHeight) {
        int w = image.getWidth();
        int h = image.getHeight();

        float fixedW = fixedSize(w, xGuides);
        // Only the band widths stretch: width 100 with guides 10,30,70,90 gives fixedW 60, so
        // toWidth 140 yields scaleW (140-60)/(100-60)=2.
        float scaleW = (toWidth - fixedW) / (w - fixedW);

        float fixedH = fixedSize(h, yGuides);
        float scaleH = (toHeight - fixedH) / (h - fixedH);

        FloatBounds2 coordBounds = image.getBounds();
        if (coordBounds == null) {
            coordBounds = image.getBaseBounds();
        }
        // The new bounds keep the old origin and take the target size.
        FloatBounds2 bounds = null;
        if (coordBounds != null) {
            bounds = new FloatBounds2(coordBounds.minX, coordBounds.minY, coordBounds.minX + toWidth, coordBounds.minY
                    + toHeight);
        }

        // modified copy of element (because we change the coordinates in place)
        StyledElement scaledFigure = image.getFigure().deepCopy();
        scaledFigure.accept(new Scale25Visitor(this, scaleW, scaleH, coordBounds, bounds));
        return new SvgDocument(bounds, scaledFigure, image.getMetadata());
    }

    /**
     * Returns the size minus both band spans, which is the part that is not stretched.
     */
    private static float fixedSize(float distance, float[] guides) {
        return distance - (guides[1] - guides[0]) - (guides[3] - guides[2]);
    }
}
