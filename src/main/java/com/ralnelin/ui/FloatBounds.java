/*
 * A rectangle kept as float left, top, right and bottom edges, so scaling and translating keep
 * fractions until writeTo converts it back to an integer Rectangle.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Rectangle;

class FloatBounds {

    private float top;

    private float left;

    private float bottom;

    private float right;

    FloatBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }

    FloatBounds(Rectangle dim) {
        left = dim.x;
        top = dim.y;
        right = dim.right();
        bottom = dim.bottom();
    }

    /**
     * x and y are truncated while the far edges are rounded up. For example, left 1.7 and right
     * 4.2 give x 1 and width 5 - 1 = 4. Truncation goes toward zero, so a left of -1.5 gives x -1.
     */
    public Rectangle writeTo(Rectangle rect) {
        rect.x = (int) left;
        rect.y = (int) top;
        rect.width = (int) Math.ceil(right) - rect.x;
        rect.height = (int) Math.ceil(bottom) - rect.y;
        return rect;
    }

    public FloatBounds copy() {
        return new FloatBounds(left, top, right, bottom);
    }

    /**
     * An empty result is normalised to right = left - 1 and bottom = top - 1, so for whole-number
     * edges writeTo then yields width and height of -1.
     */
    public void intersect(int l, int t, int r, int b) {
        left = Math.max(left, l);
        right = Math.min(right, r);
        top = Math.max(top, t);
        bottom = Math.min(bottom, b);

        // empty
        if ((right < left) || (bottom < top)) {
            right = left - 1f;
            bottom = top - 1f;
        }
    }

    /**
     * Divides rather than multiplies, so sx 2 halves each horizontal edge; a zero factor gives
     * infinite or NaN edges.
     */
    public void scale(float sx, float sy) {
        left /= sx;
        right /= sx;
        top /= sy;
        bottom /= sy;
    }

    public void translate(float dx, float dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }
}
