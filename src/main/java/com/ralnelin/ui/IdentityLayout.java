/*
 * A stateless singleton whose resizeTo deep-copies the figure, scales it about the top-left of its
 * coordinate bounds and returns a new document of the target size, leaving the input document
 * unchanged.
 */
package com.ralnelin.ui;

/**
 * Layout of documents without a ws-layout (or with "scale"): the whole figure is scaled to the
 * target size, each axis separately.
 */
class IdentityLayout extends LayoutStrategy {

    public static final LayoutStrategy INSTANCE = new IdentityLayout();

    private IdentityLayout() {
    }

    @Override
    protected SvgDocument resizeTo(SvgDocument image, int toWidth, int toHeight) {
        FloatBounds2 imageBounds = image.getBounds();
        // The declared bounds are used when present, else those from getBaseBounds.
        FloatBounds2 coordBounds = imageBounds != null ? imageBounds : image.getBaseBounds();

        // A zero extent keeps scale 1 instead of dividing by zero; otherwise, e.g., width 50
        // scaled to 100 gives 2.
        float scaleX = coordBounds.getWidth() == 0 ? 1.0f : toWidth / coordBounds.getWidth();
        float scaleY = coordBounds.getHeight() == 0 ? 1.0f : toHeight / coordBounds.getHeight();

        // copy of element (because we change the coordinates in place), scaled about the top-left
        // corner of the coordinate bounds
        StyledElement scaledFigure = image.getFigure().deepCopy();
        float x = coordBounds.minX;
        float y = coordBounds.minY;
        // Moving to the origin first keeps the corner fixed: with minX 10 and scale 2, a point at
        // 20 goes to 10, then 20, then back to 30.
        scaledFigure.accept(new TranslatedPathVisitor(-x, -y));
        scaledFigure.accept(new ScaleVisitor(scaleX, scaleY));
        scaledFigure.accept(new TranslatedPathVisitor(x, y));

        FloatBounds2 bounds = null;
        if (imageBounds != null) {
            // The result keeps the declared origin and takes the target size; a document without
            // declared bounds stays without them.
            bounds = new FloatBounds2(imageBounds.minX, imageBounds.minY, imageBounds.minX + toWidth,
                    imageBounds.minY + toHeight);
        }
        return new SvgDocument(bounds, scaledFigure, image.getMetadata());
    }
}
