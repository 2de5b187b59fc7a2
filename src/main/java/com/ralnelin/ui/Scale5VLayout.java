/*
 * Resizes with two stretchable vertical bands and proportional horizontal scaling. The constructor
 * sorts the y edges of the "ws-guides-1" and "ws-guides-2" elements into four guides, deactivates
 * both elements and marks the document modified; if either is missing, the strategy is
 * inapplicable. When the height changes, resizeTo maps y on a deep copy through Scale5VVisitor.
 * When the width changes, it scales x on the copy by a factor taken from the original figure's
 * full bounds, measured with skip-noted elements off.
 */
package com.ralnelin.ui;

import java.util.Arrays;

class Scale5VLayout extends LayoutStrategy {
    float[] yGuides;

    public Scale5VLayout(SvgDocument image) {
        StyledElement guides = image.getGuide("ws-guides-1");
        StyledElement guides2 = image.getGuide("ws-guides-2");
        if (guides != null && guides2 != null) {
            yGuides = new float[4];
            FloatBounds2 bounds = guides.getBounds();
            yGuides[0] = bounds.minY;
            yGuides[1] = bounds.maxY;

            bounds = guides2.getBounds();
            yGuides[2] = bounds.minY;
            yGuides[3] = bounds.maxY;

            // After sorting, entries [0..1] and [2..3] are treated as the two bands, whichever
            // guide element lies first.
            Arrays.sort(yGuides);

            guides.setActive(false);
            guides2.setActive(false);
            image.markModified();
        }
    }

    @Override
    protected boolean isApplicable(SvgDocument image) {
        return yGuides != null;
    }

    @Override
    public SvgDocument resizeTo(SvgDocument image, int toWidth, int toHeight) {
        int w = image.getWidth();
        int h = image.getHeight();

        // modified copy of element (because we change the coordinates in place)
        // !! copy of element before scaling it !!
        StyledElement figure = image.getFigure();
        StyledElement scaledFigure = figure.deepCopy();

        FloatBounds2 coordBounds = image.getBounds();
        if (coordBounds == null) {
            coordBounds = image.getBaseBounds();
        }
        FloatBounds2 bounds = null;
        if (coordBounds != null) {
            // The new bounds keep the old origin and take the target size.
            bounds = new FloatBounds2(coordBounds.minX, coordBounds.minY, coordBounds.minX + toWidth, coordBounds.minY
                    + toHeight);
        }

        if (h != toHeight) {
            float fixedH = fixedSize(h, yGuides);
            // Height 100 with guides 10,30,70,90 gives fixedH 60, so toHeight 140 yields scaleH
            // (140-60)/40=2.
            float scaleH = (toHeight - fixedH) / (h - fixedH);

            scaledFigure.accept(new Scale5VVisitor(this, scaleH, coordBounds, bounds));
        }

        if (w != toWidth) {
            // full image, without skip
            figure.accept(LayoutStrategy.UNSKIP_VISITOR);
            FloatBounds2 fullBounds = figure.getFullBounds();
            figure.accept(LayoutStrategy.SKIP_VISITOR);

            float deltaW = coordBounds.getWidth() - fullBounds.getWidth();
            // Coordinate width 100 and full width 80 give deltaW 20, so toWidth 180 yields scaleW
            // (180-20)/80=2.
            float scaleW = (toWidth - deltaW) / fullBounds.getWidth();

            float tx = fullBounds.minX;
            scaledFigure.accept(new TranslatedPathVisitor(-tx, 0));
            scaledFigure.accept(new ScaleVisitor(scaleW, 1.0f));
            scaledFigure.accept(new TranslatedPathVisitor(tx, 0));
        }
        return new SvgDocument(bounds, scaledFigure, image.getMetadata());
    }

    private static float fixedSize(float distance, float[] guides) {
        // Returns the size minus both band spans, which is the part that is not stretched.
        return distance - (guides[1] - guides[0]) - (guides[3] - guides[2]);
    }
}
