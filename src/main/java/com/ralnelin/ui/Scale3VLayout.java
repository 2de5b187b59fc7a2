/*
 * Resizes with one stretchable vertical band and proportional horizontal scaling. The constructor
 * takes the y extent of the "ws-guides" element as the band, deactivates the element and marks the
 * document modified. resizeTo deep-copies the figure and maps y through Scale3VVisitor when the
 * height changes. When the width changes, it measures the original figure's full bounds with
 * skip-noted elements off and scales x on the copy.
 */
package com.ralnelin.ui;

class Scale3VLayout extends LayoutStrategy {
    float[] guide;

    public Scale3VLayout(SvgDocument image) {
        StyledElement guides = image.getGuide("ws-guides");

        if (guides != null) {
            guide = new float[2];
            FloatBounds2 bounds = guides.getBounds();
            guide[0] = bounds.minY;
            guide[1] = bounds.maxY;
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
        int h = image.getHeight();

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

        if (h != toHeight) {
            float fixedH = fixedSize(h, guide);
            // Height 100 with band 30..70 gives fixedH 60, so toHeight 140 yields scaleH
            // (140-60)/40=2.
            float scaleH = (toHeight - fixedH) / (h - fixedH);
            scaledFigure.accept(new Scale3VVisitor(this, scaleH, coordBounds, bounds));
        }

        if (image.getWidth() != toWidth) {
            // scale content to fill horizontal space
            // full image, without skip
            figure.accept(LayoutStrategy.UNSKIP_VISITOR);
            FloatBounds2 fullBounds = figure.getFullBounds();
            figure.accept(LayoutStrategy.SKIP_VISITOR);

            float delta = coordBounds.getWidth() - fullBounds.getWidth();

            // Coordinate width 100 and full width 80 give delta 20, so toWidth 180 yields scaleW
            // (180-20)/80=2.
            float scaleW = (toWidth - delta) / fullBounds.getWidth();

            float tx = fullBounds.minX;
            scaledFigure.accept(new TranslatedPathVisitor(-tx, 0));
            scaledFigure.accept(new ScaleVisitor(scaleW, 1.0f));
            scaledFigure.accept(new TranslatedPathVisitor(tx, 0));
        }
        return new SvgDocument(bounds, scaledFigure, image.getMetadata());
    }

    private static float fixedSize(float distance, float[] guide) {
        return distance - (guide[1] - guide[0]);
    }
}
