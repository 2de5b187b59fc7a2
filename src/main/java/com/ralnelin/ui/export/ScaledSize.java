package com.ralnelin.ui.export;

class ScaledSize {

    public final double scale;
    public final int width;
    public final int height;

    private ScaledSize(double scale, int width, int height) {
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    /**
     * Compute size guide for rendering a view size which may be larger than maximum allowed view size.
     * The larger view size is scaled proportionally to fit to the maximum view size.
     * 
     * @param boundsWidth
     *            actual view width
     * @param boundsHeight
     *            actual view height
     * @param maxWidth
     *            maximum width
     * @param maxHeight
     *            maximum height
     * @param scale
     *            desired scale
     * @return new instance with the zoom value to apply for drawing, along with the
     *         scaled width and height.
     */
    public static ScaledSize computeFit(final int boundsWidth, final int boundsHeight, final int maxWidth,
            final int maxHeight, final double scale) {
        double zoom = 1.0;
        int scaledW = boundsWidth;
        int scaledH = boundsHeight;
        // screen is bigger than current view, scale it down to fit
        if (scaledW > maxWidth || scaledH > maxHeight) {
            zoom = Math.min(maxWidth / (double) scaledW, maxHeight / (double) scaledH);
            // The result never scales up past 1.0 at this stage.
            zoom = Math.min(1.0, zoom); // don't scale up
            double clippedW = Math.min(maxWidth / zoom, boundsWidth);
            double clippedH = Math.min(maxHeight / zoom, boundsHeight);
            scaledW = (int) Math.ceil(clippedW * zoom);
            scaledH = (int) Math.ceil(clippedH * zoom);
        }
        // The scale is applied after fitting, so with a scale above 1 the result can exceed
        // maxWidth and maxHeight.
        if (scale != 1.0) {
            scaledW = (int) Math.ceil(scaledW * scale);
            scaledH = (int) Math.ceil(scaledH * scale);
            zoom *= scale;
        }
        return new ScaledSize(zoom, scaledW, scaledH);
    }
}
