package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;

/**
 * A rectangle.
 */
public class RectElement extends StyledElement {

    private float x;
    private float y;
    private float width;
    private float height;
    private String label;

    /**
     * @return the x
     */
    public float getX() {
        return x;
    }

    /**
     * @param x the x to set
     */
    public void setX(float x) {
        this.x = x;
        invalidate();
    }

    /**
     * @return the y
     */
    public float getY() {
        return y;
    }

    /**
     * @param y the y to set
     */
    public void setY(float y) {
        this.y = y;
        invalidate();
    }

    /**
     * @return the width
     */
    public float getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(float width) {
        this.width = width;
        invalidate();
    }

    /**
     * @return the height
     */
    public float getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(float height) {
        this.height = height;
        invalidate();
    }

    /**
     * Optional.
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Optional.
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the rectangle from two opposite corners.
     */
    public void setFromCorners(float x1, float y1, float x2, float y2) {
        // Accepts the corners in any order. E.g. (10,5) and (2,8) give x=2, y=5, width=8,
        // height=3.
        x = Math.min(x1, x2);
        y = Math.min(y1, y2);
        width = Math.abs(x2 - x1);
        height = Math.abs(y2 - y1);

        // The fields are assigned directly, so the cache is cleared only once.
        invalidate();
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#computeBounds()
     */
    @Override
    protected FloatBounds2 computeBounds() {
        // Without a stroke color, the bounds are the cached geometric bounds themselves.
        FloatBounds2 res = getFullBounds();
        if (getStrokeColor() != null) {
            // The cached instance is shared, so it is copied before being expanded.
            res = res.copy();

            // The stroke is centered on the edge: a width of 2 adds 1 on each side.
            float hw = getLineWidth() / 2f;
            res.expand(hw, hw);
        }
        return res;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#computeFullBounds()
     */
    @Override
    protected FloatBounds2 computeFullBounds() {
        FloatBounds2 res = new FloatBounds2();
        res.includePoint(x, y);
        res.includePoint(x + width, y + height);
        return res;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#paint(org.eclipse.draw2d.Graphics, com.ralnelin.ui.StyleProvider)
     */
    @Override
    public void paint(Graphics graphics, StyleProvider styles) {
        final FigurePainter renderer = styles.getRenderer();
        // Painting is delegated, so nothing is drawn when the provider has no renderer.
        if (renderer != null && isActive() && isVisible()) {
            if (!isOutsideClip(graphics)) {
                renderer.paint(graphics, styles, RectElement.this);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#accept(com.ralnelin.ui.ElementVisitor)
     */
    @Override
    public void accept(ElementVisitor visitor) {
        visitor.visit(this);
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#copyState()
     */
    @Override
    protected void copyState() {
    }
}
