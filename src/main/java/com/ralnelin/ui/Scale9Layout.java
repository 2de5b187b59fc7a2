/*
 * Resizes with one stretchable band per axis, taken from a single guide element: "ws-guides", or
 * "ws-scale9" if that is absent. The constructor records the element's x and y extents,
 * deactivates it and marks the document modified; without such an element the strategy is
 * inapplicable. resizeTo computes both stretch factors and builds new bounds at the old origin
 * with the target size. It then passes the factors and both bounds to Scale9Visitor on a deep copy
 * of the figure.
 */
package com.ralnelin.ui;

class Scale9Layout extends LayoutStrategy {
    float[] xGuides;

    float[] yGuides;

    public Scale9Layout(SvgDocument image) {
        StyledElement guides = image.getGuide("ws-guides");
        if (guides == null) {
            guides = image.getGuide("ws-scale9");
        }

        if (guides != null) {
            xGuides = new float[2];
            yGuides = new float[2];
            FloatBounds2 bounds = guides.getBounds();
            xGuides[0] = bounds.minX;
            xGuides[1] = bounds.maxX;
            yGuides[0] = bounds.minY;
            yGuides[1] = bounds.maxY;
            guides.setActive(false);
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
        // Both factors are computed even if only one dimension changes; an unchanged size gives
        // exactly 1. A guide at x 20..80 on width 100 with toWidth 160 gives (160-40)/(100-40)=2.
        float scaleW = (toWidth - fixedW) / (w - fixedW);

        float fixedH = fixedSize(h, yGuides);
        float scaleH = (toHeight - fixedH) / (h - fixedH);

        FloatBounds2 bounds = image.getBounds();
        if (bounds == null) {
            bounds = image.getBaseBounds();
        }

        FloatBounds2 newBounds = null;
        if (bounds != null) {
            newBounds = new FloatBounds2(bounds.minX, bounds.minY, bounds.minX + toWidth, bounds.minY + toHeight);
        }

        // modified copy of element (because we change the coordinates in place)
        StyledElement scaledFigure = image.getFigure().deepCopy();
        scaledFigure.accept(new Scale9Visitor(this, scaleW, scaleH, bounds, newBounds));
        return new SvgDocument(newBounds, scaledFigure, image.getMetadata());
    }

    private static float fixedSize(float distance, float[] guide) {
        // Returns the size minus the single band span.
        return distance - (guide[1] - guide[0]);
    }
}
