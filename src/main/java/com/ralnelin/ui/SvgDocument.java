/*
 * Drawable wrapper around a parsed SVG element tree. Its size comes from the root figure when one
 * is set, otherwise from the fixed viewport, otherwise from the figure's own bounds, which are
 * computed lazily and cached until markModified clears them. paint shifts the graphics so the
 * chosen origin corner lands on the given point, then lets the element tree paint itself. The
 * layout strategy is only stored here, for others to read and copy.
 */
package com.ralnelin.ui;

import java.util.Map;

import org.eclipse.draw2d.Graphics;
import org.eclipse.jface.resource.ResourceManager;

/**
 * A loaded SVG image: the element tree, the viewport bounds, the document attributes (ws-layout,
 * ws-fill, ws-stroke) and the layout that resizes it.
 */
public class SvgDocument implements Drawable {

    /**
     * Viewport of the document; null when the document gives no size.
     */
    private final FloatBounds2 bounds;

    private final StyledElement figure;

    /**
     * Raw attribute map; getProperty and hasProperty treat a null map as empty.
     */
    private final Map metadata;

    private ResourceManager resourceManager;

    private LayoutStrategy layout = IdentityLayout.INSTANCE;

    /**
     * Optional stand-in that supplies the size, see {@link #setRootFigure(Drawable)}.
     */
    private Drawable rootFigure;

    /**
     * Bounds of the figure, cached until {@link #markModified()}.
     */
    private FloatBounds2 baseBounds;

    public SvgDocument(FloatBounds2 bounds, StyledElement figure, Map metadata) {
        this.bounds = bounds;
        this.figure = figure;
        this.metadata = metadata;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public LayoutStrategy getLayout() {
        return layout;
    }

    public void setLayout(LayoutStrategy layout) {
        this.layout = layout;
    }

    /**
     * Takes over the layout of the document this one was derived from.
     */
    public void copySettingsFrom(SvgDocument other) {
        // Only the layout is taken over; the resource manager, the root figure and the cached
        // bounds stay with this document.
        this.layout = other.layout;
    }

    /**
     * Sets the drawable that reports this document's size and serves as its parent.
     */
    public void setRootFigure(Drawable rootFigure) {
        this.rootFigure = rootFigure;
    }

    public Drawable getParent() {
        return rootFigure;
    }

    /**
     * Document attributes; may be null when the document has none.
     */
    public Map getMetadata() {
        return metadata;
    }

    public Object getProperty(String name) {
        return metadata == null ? null : metadata.get(name);
    }

    public boolean hasProperty(String name) {
        return metadata != null && metadata.containsKey(name);
    }

    public StyledElement getFigure() {
        return figure;
    }

    public FloatBounds2 getBounds() {
        return bounds;
    }

    public FloatBounds2 getBaseBounds() {
        if (baseBounds == null) {
            // Computed on first use; after any change to the element tree markModified is needed,
            // or the sizes and the paint origin keep the stale value.
            baseBounds = figure.getBounds();
        }
        return baseBounds;
    }

    /**
     * Elements were changed in place, for example deactivated; cached sizes are recomputed.
     */
    public void markModified() {
        baseBounds = null;
    }

    /**
     * The width of the root figure if set, else of the viewport, else of the figure's bounds,
     * rounded to whole pixels.
     */
    public int getWidth() {
        if (rootFigure != null) {
            return rootFigure.getWidth();
        }
        // Math.round on a float gives the nearest int, e.g. a width of 99.5 reports 100 and 99.4
        // reports 99.
        FloatBounds2 b = bounds != null ? bounds : getBaseBounds();
        return Math.round(b.getWidth());
    }

    public int getHeight() {
        if (rootFigure != null) {
            return rootFigure.getHeight();
        }
        FloatBounds2 b = bounds != null ? bounds : getBaseBounds();
        return Math.round(b.getHeight());
    }

    /**
     * As for every {@link Drawable}, true when there is nothing to draw: the figure is hidden or
     * has no content.
     */
    public boolean isVisible() {
        return !figure.isVisible() || getBaseBounds().isEmpty();
    }

    /**
     * @return the first element, in document order, with the given id, active or not; null if
     *         there is none
     */
    public StyledElement findElement(final String id) {
        final StyledElement[] found = new StyledElement[1];
        // The visit continues after a match, and the found[0] == null check keeps the first hit in
        // visiting order; id must be non-null, since id.equals is called on every element.
        figure.accept(new ElementVisitorAdapter() {
            @Override
            public void visit(StyledElement element) {
                if (found[0] == null && id.equals(element.getId())) {
                    found[0] = element;
                }
            }
        });
        return found[0];
    }

    public StyledElement getGuide(String key) {
        return findElement(key);
    }

    public void paint(Graphics g, int x, int y) {
        paint(g, x, y, null);
    }

    /**
     * Paints with the top-left corner of the viewport (or of the figure without one) at x, y. The
     * sentinel colors take the graphics' current foreground and background.
     */
    public void paint(Graphics g, int x, int y, FigurePainter painter) {
        FloatBounds2 origin = bounds != null ? bounds : getBaseBounds();
        // These offsets move the origin corner onto x, y; e.g. with bounds minX 10 and x 0, dx is
        // -10, shifting the content 10 to the left.
        float dx = x - origin.minX;
        float dy = y - origin.minY;
        // pushState here and popState in finally restore the caller's translation even if painting
        // throws, and the same finally pairs every obtain with a release.
        g.pushState();
        GraphicsState styles = GraphicsState.obtain(g, painter);
        try {
            // The shift is rounded to whole pixels, so an origin at minX 0.4 painted at x 0 gives
            // dx -0.4, which rounds to no shift.
            g.translate(Math.round(dx), Math.round(dy));
            figure.paint(g, styles);
        } finally {
            styles.release();
            g.popState();
        }
    }
}
