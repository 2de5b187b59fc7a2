/*
 * Resizes a document by scaling the whole figure per axis with ScaleVisitor, which also scales
 * stroke widths. resizeTo measures the figure's full bounds with skip-noted elements switched off.
 * It derives factors that keep the margin between those bounds and the document bounds. It then
 * applies them to a deep copy between two TranslatedPathVisitor passes with opposite offsets. The
 * class holds no state, so one shared INSTANCE serves every document.
 */
package com.ralnelin.ui;

/**
 * Layout strategy for the "non-scaling-stroke" layout: scales the full bounds
 * of the figure to the target size.
 * 
 */
@SuppressWarnings("ucd")
class NonScalingStrokeLayout extends LayoutStrategy {

    public final static LayoutStrategy INSTANCE = new NonScalingStrokeLayout();

    private NonScalingStrokeLayout() {
    }

    @Override
    public SvgDocument resizeTo(SvgDocument image, int toWidth, int toHeight) {
        FloatBounds2 imageBounds = image.getBounds();
        FloatBounds2 coordBounds = imageBounds;
        if (coordBounds == null) {
            coordBounds = image.getBaseBounds();
        }

        StyledElement figure = image.getFigure();
        // scale full image
        figure.accept(UNSKIP_VISITOR);
        FloatBounds2 fullBounds = figure.getFullBounds();
        figure.accept(SKIP_VISITOR);

        // The smaller margin is used for both axes: coordinate bounds 100x100 and full bounds
        // 90x80 give delta min(10,20)=10, so toWidth 200 yields scaleX (200-10)/90, about 2.11.
        float delta = Math.min(coordBounds.getWidth() - fullBounds.getWidth(), coordBounds.getHeight()
                - fullBounds.getHeight());

        float scaleX = 1.0f;
        if (image.getWidth() != toWidth) {
            if (fullBounds.getWidth() != 0) {
                scaleX = (toWidth - delta) / fullBounds.getWidth();
            } else {
                // A zero-width figure falls back to the plain ratio of target width to coordinate
                // width.
                scaleX = toWidth / coordBounds.getWidth();
            }
        }

        float scaleY = 1.0f;
        if (image.getHeight() != toHeight) {
            if (fullBounds.getHeight() != 0) {
                scaleY = (toHeight - delta) / fullBounds.getHeight();
            } else {
                scaleY = toHeight / coordBounds.getHeight();
            }
        }

        // copy of element (because we change the coordinates in place)
        StyledElement scaledFigure = figure.deepCopy();
        float x = fullBounds.minX;
        float y = fullBounds.minY;
        scaledFigure.accept(new TranslatedPathVisitor(-x, -y));
        scaledFigure.accept(new ScaleVisitor(scaleX, scaleY));
        scaledFigure.accept(new TranslatedPathVisitor(x, y));

        // the new bounds only exist when the image has its own bounds
        FloatBounds2 bounds = null;
        // When the image has no bounds of its own, the result's bounds stay null, even though the
        // base bounds were used for the factors.
        if (imageBounds != null) {
            bounds = new FloatBounds2(imageBounds.minX, imageBounds.minY, imageBounds.minX + toWidth, imageBounds.minY
                    + toHeight);
        }
        return new SvgDocument(bounds, scaledFigure, image.getMetadata());
    }
}
