/*
 * Picks and runs a resize strategy for an SvgDocument. forLayout reads the document's "ws-layout"
 * property and builds the matching subclass, whose constructor may look up guide elements,
 * deactivate them and mark the document modified. If no subclass matches, or the chosen one
 * reports itself inapplicable, IdentityLayout.INSTANCE is returned instead. apply calls the
 * subclass's resizeTo only when the target size differs. The two shared visitors switch skip-noted
 * elements off and back on around full-bounds measurement.
 */
package com.ralnelin.ui;

/**
 * Strategy for scaling a svg according to its ws-layout property.
 * 
 */
public abstract class LayoutStrategy {

    private final static String GUIDES_KEY = "ws-guides";

    private final static String GUIDES_1_KEY = "ws-guides-1";

    private final static String GUIDES_2_KEY = "ws-guides-2";

    private final static String SCALE9_KEY = "ws-scale9";

    final static ElementVisitor UNSKIP_VISITOR = new ClearSkipVisitor();

    final static ElementVisitor SKIP_VISITOR = new SetSkipVisitor();

    public SvgDocument apply(SvgDocument image, int toWidth, int toHeight) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Equal sizes return the same document instance without calling resizeTo.
        if (toWidth != w || toHeight != h) {
            image = resizeTo(image, toWidth, toHeight);
        }
        return image;
    }

    protected abstract SvgDocument resizeTo(SvgDocument image, int toWidth, int toHeight);

    protected boolean isApplicable(SvgDocument image) {
        return true;
    }

    /**
     * Constructors run before isApplicable, so a strategy that finds its guides has already
     * deactivated them and marked the document modified by the time it is returned.
     */
    public static LayoutStrategy forLayout(SvgDocument image) {
        String layout = (String) image.getProperty("ws-layout");
        if (layout == null || layout.equals("scale")) {
            return IdentityLayout.INSTANCE;
        }

        LayoutStrategy strategy = null;
        // Both "scale9" and "scale-9" select Scale9Layout; any unlisted value leaves strategy
        // null, and the check below then falls back to the identity layout.
        if (layout.equals("scale9") || layout.equals("scale-9")) {
            strategy = new Scale9Layout(image);
        } else if (layout.equals("scale-25")) {
            strategy = new Scale25Layout(image);
        } else if (layout.equals("scale-3-h")) {
            strategy = new Scale3HLayout(image);
        } else if (layout.equals("scale-3-v")) {
            strategy = new Scale3VLayout(image);
        } else if (layout.equals("non-scaling-stroke")) {
            strategy = NonScalingStrokeLayout.INSTANCE;
        } else if (layout.equals("scale-5-h")) {
            strategy = new Scale5HLayout(image);
        } else if (layout.equals("scale-5-v")) {
            strategy = new Scale5VLayout(image);
        }

        if (strategy == null || !strategy.isApplicable(image)) {
            strategy = IdentityLayout.INSTANCE;
        }
        return strategy;
    }

    /**
     * Rounds to two decimals: 1.234 becomes Math.round(123.4)=123, then 1.23.
     */
    static float round2(float f) {
        return Math.round(f * 100) / 100.0f;
    }
}
