/*
 * Holds one AffineTransform onto which each call concatenates a function, so points are
 * transformed by the last function first, just as SVG applies a transform list from right to left.
 */
package com.ralnelin.ui;

import java.awt.geom.AffineTransform;

/**
 * Accumulates the transform functions of one SVG transform attribute, left to right.
 */
class TransformBuilder {

    private AffineTransform transform = new AffineTransform();

    /**
     * Starts a new transform; one returned earlier by getTransform is left as it was.
     */
    public void reset() {
        transform = new AffineTransform();
    }

    public void matrix(float a, float b, float c, float d, float e, float f) {
        // The six values map to AffineTransform's m00, m10, m01, m11, m02 and m12, which is SVG's
        // matrix order.
        transform.concatenate(new AffineTransform(a, b, c, d, e, f));
    }

    public void translate(float tx, float ty) {
        transform.translate(tx, ty);
    }

    public void scale(float sx, float sy) {
        transform.scale(sx, sy);
    }

    /**
     * @param angle in degrees, about the point cx, cy
     */
    public void rotate(float angle, float cx, float cy) {
        transform.rotate(Math.toRadians(angle), cx, cy);
    }

    /**
     * @param angle in degrees
     */
    public void skewX(float angle) {
        // skewX(45) gives a shear factor of tan 45° = 1, so x' = x + y.
        transform.shear(Math.tan(Math.toRadians(angle)), 0);
    }

    /**
     * @param angle in degrees
     */
    public void skewY(float angle) {
        transform.shear(0, Math.tan(Math.toRadians(angle)));
    }

    public AffineTransform getTransform() {
        // This is the live transform: any later call other than reset changes it.
        return transform;
    }
}
