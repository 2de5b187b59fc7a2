package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * Component of a paintable object.
 */
public abstract class StyledElement implements Cloneable {

    //
    // Constants
    //

    /**
     * Sentinel color that replaces the document's fill color.
     */
    public static final Color FILL_SENTINEL = new Color(null, 0, 0, 0);

    /**
     * Sentinel color that replaces the document's frame color.
     */
    public static final Color STROKE_SENTINEL = new Color(null, 0, 0, 0);

    //
    // Fields
    //

    /**
     * The parent container.
     */
    private GroupElement parent;

    /**
     * The optional identifier.
     */
    private String id;

    /**
     * Each has* flag records an explicit setting, even to null, so that the getter returns it
     * instead of the inherited value.
     */
    private Color strokeColor;
    private boolean hasStrokeColor;
    private int strokeAlpha;
    private boolean hasStrokeAlpha;

    private float lineWidth;
    private boolean hasLineWidth;

    private int lineCap;
    private boolean hasLineCap;

    private int lineJoin;
    private boolean hasLineJoin;

    private float miterLimit;
    private boolean hasMiterLimit;

    private float[] dashArray;
    private boolean hasDashArray;

    private float dashOffset;
    private boolean hasDashOffset;

    private Color fillColor;
    private boolean hasFillColor;
    private int fillAlpha;
    private boolean hasFillAlpha;

    private int fillRule;
    private boolean hasFillRule;

    private boolean visible;
    private boolean hasVisible;
    private boolean active = true;

    private boolean locked;

    private String note;

    /**
     * See {@link #getBounds()}
     */
    private FloatBounds2 bounds;

    /**
     * See {@link #getFullBounds()}
     */
    private FloatBounds2 fullBounds;

    //
    // Getters & setters
    //

    public GroupElement getParent() {
        return parent;
    }

    public void setParent(GroupElement parent) {
        this.parent = parent;
    }

    /**
     * Bounding box that takes into account the stroke when painting.
     *
     * @return an immutable instance, never <code>null</code>
     */
    public FloatBounds2 getBounds() {
        // The bounds are cached until invalidate() clears them.
        if (bounds == null) {
            bounds = computeBounds();
        }
        return bounds;
    }

    /**
     *
     * @return an immutable instance, never <code>null</code>
     */
    public FloatBounds2 getFullBounds() {
        if (fullBounds == null) {
            fullBounds = computeFullBounds();
        }
        return fullBounds;
    }

    /**
     * Indicates that the visual state of this element has changed.
     */
    protected void invalidate() {
        // Does nothing, and does not reach the parent, when this element has no cached bounds.
        if (this.bounds != null || this.fullBounds != null) {
            this.bounds = null;
            this.fullBounds = null;

            if (parent != null) {
                parent.invalidate();
            }
        }
    }

    /**
     * @return an immutable instance, never <code>null</code>
     */
    protected abstract FloatBounds2 computeBounds();

    /**
     * @return an immutable instance, never <code>null</code>
     */
    protected abstract FloatBounds2 computeFullBounds();

    public abstract void paint(Graphics graphics, StyleProvider styles);

    /**
     * @param id the optional identifier of the element, can be <code>null</code>
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the optional identifier of the element, can be <code>null</code>
     */
    public String getId() {
        return id;
    }

    //
    // Attributes
    //

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
        hasFillColor = true;
    }

    public Color getFillColor() {
        // An explicit null is returned as is; the parent is not consulted.
        if (hasFillColor) {
            return fillColor;
        }
        if (parent != null) {
            return parent.getFillColor();
        }
        return ColorConstants.black; // default according to SVG 1.1 specification
    }

    public boolean isFillColorSet() {
        return hasFillColor;
    }

    public void setStrokeColor(Color strokeColor) {
        this.strokeColor = strokeColor;
        hasStrokeColor = true;
    }

    public Color getStrokeColor() {
        if (hasStrokeColor) {
            return strokeColor;
        }
        if (parent != null) {
            return parent.getStrokeColor();
        }
        return null; // no default according to SVG 1.1 specification
    }

    public boolean isStrokeColorSet() {
        return hasStrokeColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        hasLineWidth = true;
        // Line width changes the stroke-inclusive bounds, so the cache is cleared.
        invalidate();
    }

    public boolean isLineWidthSet() {
        return hasLineWidth;
    }

    public float getLineWidth() {
        if (hasLineWidth) {
            return lineWidth;
        }
        if (parent != null) {
            return parent.getLineWidth();
        }
        return 1f; // default according to SVG 1.1 specification
    }

    public void setLineCap(int lineCap) {
        this.lineCap = lineCap;
        hasLineCap = true;
    }

    public int getLineCap() {
        if (hasLineCap) {
            return lineCap;
        }
        if (parent != null) {
            return parent.getLineCap();
        }
        return SWT.CAP_FLAT; // default according to SVG 1.1 specification
    }

    public void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
        hasLineJoin = true;
    }

    public int getLineJoin() {
        if (hasLineJoin) {
            return lineJoin;
        }
        if (parent != null) {
            return parent.getLineJoin();
        }
        return SWT.JOIN_MITER; // default according to SVG 1.1 specification
    }

    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
        hasMiterLimit = true;
    }

    public float getMiterLimit() {
        if (hasMiterLimit) {
            return miterLimit;
        }
        if (parent != null) {
            return parent.getMiterLimit();
        }
        return 4f; // default according to SVG 1.1 specification
    }

    public void setDashArray(float[] dashArray) {
        this.dashArray = dashArray;
        hasDashArray = true;
    }

    public float[] getDashArray() {
        if (hasDashArray) {
            return dashArray;
        }
        if (parent != null) {
            return parent.getDashArray();
        }
        return null; // default according to SVG 1.1 specification
    }

    public void setDashOffset(float dashOffset) {
        this.dashOffset = dashOffset;
        hasDashOffset = true;
    }

    public float getDashOffset() {
        if (hasDashOffset) {
            return dashOffset;
        }
        if (parent != null) {
            return parent.getDashOffset();
        }
        return 0f; // default according to SVG 1.1 specification
    }

    public void setStrokeAlpha(int strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
        hasStrokeAlpha = true;
    }

    public int getStrokeAlpha() {
        if (hasStrokeAlpha) {
            return strokeAlpha;
        }
        if (parent != null) {
            return parent.getStrokeAlpha();
        }
        return 255; // default according to SVG 1.1 specification
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
        hasFillAlpha = true;
    }

    public int getFillAlpha() {
        if (hasFillAlpha) {
            return fillAlpha;
        }
        if (parent != null) {
            return parent.getFillAlpha();
        }
        return 255; // default according to SVG 1.1 specification
    }

    public void setFillRule(int fillRule) {
        this.fillRule = fillRule;
        hasFillRule = true;
    }

    public int getFillRule() {
        if (hasFillRule) {
            return fillRule;
        }
        if (parent != null) {
            return parent.getFillRule();
        }
        return SWT.FILL_WINDING; // default according to SVG 1.1 specification
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        hasVisible = true;
    }

    public boolean isVisible() {
        if (hasVisible) {
            return visible;
        }
        if (parent != null) {
            return parent.isVisible();
        }
        return true; // default according to SVG 1.1 specification
    }

    public void setActive(boolean active) {
        // Invalidates only on an actual change, because inactive elements are left out of group
        // bounds.
        if (this.active != active) {
            this.active = active;
            invalidate();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /**
     * super.clone() is Object.clone(), not the override below, which calls back into this method.
     */
    public final StyledElement deepCopy() {
        try {
            // At this point, the copy must still point to the same children, parent etc.
            StyledElement c = (StyledElement)super.clone();

            // Now, we can replace them with new ones
            c.copyState();
            // A copied root keeps the original's parent reference; only copies added through a
            // group get the group as parent.
            return c;
        } catch (CloneNotSupportedException e) {
            // Not expected, since the class implements Cloneable.
            throw new RuntimeException(e);
        }
    }

    public abstract void accept(ElementVisitor visitor);

    /**
     * Derived classes should replace any unique elements (e.g., children) with the results of {@link #deepCopy()}.
     */
    protected abstract void copyState();

    /**
     * Tells whether the bounds of this element lie outside the clip of the graphics.
     */
    protected boolean isOutsideClip(Graphics graphics) {
        // Rectangle.SINGLETON is a shared scratch rectangle that is overwritten by the next call
        // that uses it.
        return !getBounds().intersects(graphics.getClip(Rectangle.SINGLETON));
    }

    @Override
    public Object clone() {
        return deepCopy();
    }

}
