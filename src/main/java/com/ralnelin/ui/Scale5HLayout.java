/*
 * Resizes with two stretchable horizontal bands and proportional vertical scaling. The constructor
 * sorts the x edges of the "ws-guides-1" and "ws-guides-2" elements into four guides, deactivates
 * both elements and marks the document modified; if either is missing, the strategy is
 * inapplicable. When the width changes, resizeTo maps x on a deep copy through Scale5HVisitor.
 * When the height changes, it scales y on the copy by a factor taken from the original figure's
 * full bounds, measured with skip-noted elements off.
 */
package com.ralnelin.ui;

import java.util.Arrays;

class Scale5HLayout extends LayoutStrategy {
    float[] xGuides;

    public Scale5HLayout(SvgDocument image) {
        StyledElement guides = image.getGuide("ws-guides-1");
        StyledElement guides2 = image.getGuide("ws-guides-2");

        if (guides != null && guides2 != null) {
            xGuides = new float[4];
            FloatBounds2 bounds = guides.getBounds();
            xGuides[0] = bounds.minX;
            xGuides[1] = bounds.maxX;

            bounds = guides2.getBounds();
            xGuides[2] = bounds.minX;
            xGuides[3] = bounds.maxX;

            // After sorting, entries [0..1] and [2..3] are treated as the two bands, whichever
            // guide element lies first.
            Arrays.sort(xGuides);

            guides.setActive(false);
            guides2.setActive(false);
            image.markModified();
        }
    }

    @Override
    protected boolean isApplicable(SvgDocument image) {
        return xGuides != null;
    }

    @Override
    public SvgDocument resizeTo(SvgDocument image, int toWidth, int toHeight) {
        int w = image.getWidth();
        int h = image.getHeight();

        FloatBounds2 coordBounds = image.getBounds();
        if (coordBounds == null) {
            coordBounds = image.getBaseBounds();
        }

        FloatBounds2 bounds = null;
        if (coordBounds != null) {
            bounds = new FloatBounds2(coordBounds.minX, coordBounds.minY, coordBounds.minX + toWidth, coordBounds.minY
                    + toHeight);
        }

        StyledElement figure = image.getFigure();

        // modified copy of element (because we change the coordinates in place)
        StyledElement scaledFigure = figure.deepCopy();

        if (w != toWidth) {
            float fixedW = fixedSize(w, xGuides);
            // Width 100 with guides 10,30,70,90 gives fixedW 60, so toWidth 140 yields scaleW
            // (140-60)/40=2.
            float scaleW = (toWidth - fixedW) / (w - fixedW);

            scaledFigure.accept(new Scale5HVisitor(this, scaleW, coordBounds, bounds));
        }

        if (h != toHeight) {
            // full image, without skip
            figure.accept(LayoutStrategy.UNSKIP_VISITOR);
            FloatBounds2 fullBounds = figure.getFullBounds();
            figure.accept(LayoutStrategy.SKIP_VISITOR);

            // Coordinate height 100 and full height 90 give delta 10, so toHeight 200 yields
            // scaleH 190/90, about 2.11.
            float delta = coordBounds.getHeight() - fullBounds.getHeight();

            float scaleH = (toHeight - delta) / fullBounds.getHeight();

            float ty = fullBounds.minY;
            scaledFigure.accept(new TranslatedPathVisitor(0, -ty));
            scaledFigure.accept(new ScaleVisitor(1.0f, scaleH));
            scaledFigure.accept(new TranslatedPathVisitor(0, ty));
        }

        return new SvgDocument(bounds, scaledFigure, image.getMetadata());
    }

    private static float fixedSize(float distance, float[] guides) {
        // Returns the size minus both band spans, which is the part that is not stretched.
        return distance - (guides[1] - guides[0]) - (guides[3] - guides[2]);
    }
}
