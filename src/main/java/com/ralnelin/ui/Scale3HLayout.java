/*
 * Resizes with one stretchable horizontal band and proportional vertical scaling. The constructor
 * takes the x extent of the "ws-guides" element as the band, deactivates the element and marks the
 * document modified. resizeTo deep-copies the figure and maps x through Scale3HVisitor when the
 * width changes. When the height changes, it measures the original figure's full bounds with
 * skip-noted elements off and scales y on the copy.
 */
package com.ralnelin.ui;

class Scale3HLayout extends LayoutStrategy {
    float[] guide;

    public Scale3HLayout(SvgDocument image) {
        StyledElement guides = image.getGuide("ws-guides");

        if (guides != null) {
            guide = new float[2];
            FloatBounds2 bounds = guides.getBounds();
            guide[0] = bounds.minX;
            guide[1] = bounds.maxX;
            guides.setActive(false);
            image.markModified();
        }
    }

    @Override
    protected boolean isApplicable(SvgDocument image) {
        return guide != null;
    }

    @Override
    public SvgDocument resizeTo(SvgDocument image, int toWidth, int toHeight) {
        int w = image.getWidth();

        FloatBounds2 bounds = null;
        FloatBounds2 coordBounds = image.getBounds();
        if (coordBounds == null) {
            coordBounds = image.getBaseBounds();
        }
        // The new bounds keep the old origin and take the target size.
        bounds = new FloatBounds2(coordBounds.minX, coordBounds.minY, coordBounds.minX + toWidth, coordBounds.minY
                + toHeight);

        StyledElement figure = image.getFigure();

        // copy of element (because we change the coordinates in place)
        StyledElement scaledFigure = figure.deepCopy();

        if (w != toWidth) {
            float fixedW = fixedSize(w, guide);
            // Width 100 with band 20..80 gives fixedW 40, so toWidth 160 yields scaleW
            // (160-40)/60=2.
            float scaleW = (toWidth - fixedW) / (w - fixedW);
            scaledFigure.accept(new Scale3HVisitor(this, scaleW, coordBounds, bounds));
        }

        if (image.getHeight() != toHeight) {
            // full image, without skip
            figure.accept(LayoutStrategy.UNSKIP_VISITOR);
            FloatBounds2 fullBounds = figure.getFullBounds();
            figure.accept(LayoutStrategy.SKIP_VISITOR);

            // Keeps the margin outside the full bounds fixed: coordinate height 100 and full
            // height 90 give delta 10, so toHeight 200 yields scaleH 190/90, about 2.11.
            float delta = coordBounds.getHeight() - fullBounds.getHeight();

            float scaleH = (toHeight - delta) / fullBounds.getHeight();

            float ty = fullBounds.minY;
            scaledFigure.accept(new TranslatedPathVisitor(0, -ty));
            scaledFigure.accept(new ScaleVisitor(1.0f, scaleH));
            scaledFigure.accept(new TranslatedPathVisitor(0, ty));
        }
        return new SvgDocument(bounds, scaledFigure, image.getMetadata());
    }

    private static float fixedSize(float distance, float[] guide) {
        return distance - (guide[1] - guide[0]);
    }
}
