/*
 * Holds SWT PathData geometry and computes its bounding boxes. Full bounds cover the points, plus
 * the extremes of any curve bulging past its end points. Plain bounds add half the stroke width on
 * each side. StyledElement caches both boxes and clears them through invalidate, so every change
 * to the geometry must go through setPathData. Painting comes from PaintablePathElement, which
 * reads the same data through toPathData.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.PathData;

/**
 * A representation of a drawn path.
 * This class has no widget, screen or other rendering attributes.
 */
public class PathElement extends PaintablePathElement {

    //
    // Fields
    //

    /**
     * The path geometry.
     */
    private PathData pathData;

    //
    // Init
    //

    /**
     *
     * @param pathData a valid data, must not be <code>null</code>
     */
    public PathElement(PathData pathData) {
        if (pathData == null) {
            throw new NullPointerException();
        }
        // No invalidate is needed here, because no bounds can have been cached before construction
        // ends.
        this.pathData = pathData;
    }

    //
    // Getters & setters
    //

    /**
     * @return the path
     */
    public PathData getPathData() {
        return pathData;
    }

    /**
     * @param newPathData a valid data, must not be <code>null</code>
     */
    public void setPathData(PathData newPathData) {
        // Callers must pass a new PathData rather than edit the current one's arrays. Only this
        // call clears the cached bounds of this element and its ancestors.
        pathData = newPathData;

        invalidate();
    }

    //
    // Overrides
    //

    /* (non-Javadoc)
     * @see com.ralnelin.ui.PaintablePathElement#toPathData()
     */
    @Override
    protected PathData toPathData() {
        // The stored instance itself is handed to painting; it is not copied.
        return getPathData();
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#accept(com.ralnelin.ui.ElementVisitor)
     */
    @Override
    public void accept(ElementVisitor visitor) {
        // A leaf element: only this element is visited. The static type picks the
        // visit(PathElement) overload.
        visitor.visit(this);
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#copyState()
     */
    @Override
    protected void copyState() {
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#computeBounds()
     */
    @Override
    protected FloatBounds2 computeBounds() {
        // The cached full bounds are copied before expanding, so the expansion does not alter that
        // shared instance. Example: a line width of 4 widens each side by 2.
        FloatBounds2 res = getFullBounds();
        // The stroke color may be inherited from a parent. With no effective stroke, the plain and
        // full bounds are the same object.
        if (getStrokeColor() != null) {
            res = res.copy();

            float hw = getLineWidth() / 2f;
            res.expand(hw, hw);
        }
        return res;
    }

    /**
     * Includes the points of the path and, where a curve leaves the range of its end points,
     * the extremes of the curve.
     * @see com.ralnelin.ui.StyledElement#computeFullBounds()
     */
    @Override
    protected FloatBounds2 computeFullBounds() {
        FloatBounds2 res = new FloatBounds2();

        float lastX = 0f;
        float lastY = 0f;
        final byte[] types = pathData.types;
        final float[] points = pathData.points;
        // The points are read with a separate index, since segment types use different counts:
        // move and line take 2 floats, quad takes 4, cubic takes 6, and close, handled by default,
        // takes none.
        int pi = 0;
        for (int ti = 0; ti < types.length; ti++) {
            switch (types[ti]) {
                case SWT.PATH_MOVE_TO :
                case SWT.PATH_LINE_TO : {
                    final float ptx = points[pi++];
                    final float pty = points[pi++];

                    res.includePoint(ptx, pty);

                    lastX = ptx;
                    lastY = pty;
                } break;
                case SWT.PATH_QUAD_TO : {
                    final float ctrlx = points[pi++];
                    final float ctrly = points[pi++];
                    final float ptx = points[pi++];
                    final float pty = points[pi++];

                    // A Bezier curve lies inside the hull of its start, control and end points. If
                    // the control and end points are already inside, nothing can extend the box.
                    // The start point was added by the previous segment.
                    if (!res.containsPoint(ctrlx, ctrly) || !res.containsPoint(ptx, pty)) {
                        // A quadratic curve can pass beyond its end points on an axis only when
                        // the control value lies outside them. Only then is the turning point
                        // added.
                        float xmin = Math.min(lastX, ptx);
                        float xmax = Math.max(lastX, ptx);
                        if (ctrlx < xmin || ctrlx > xmax) {
                            res.includeX(quadraticExtremum(lastX, ctrlx, ptx));
                        }
                        float ymin = Math.min(lastY, pty);
                        float ymax = Math.max(lastY, pty);
                        if (ctrly < ymin || ctrly > ymax) {
                            res.includeY(quadraticExtremum(lastY, ctrly, pty));
                        }
                        res.includePoint(ptx, pty);
                    }

                    lastX = ptx;
                    lastY = pty;
                } break;
                case SWT.PATH_CUBIC_TO : {
                    final float ctrlx1 = points[pi++];
                    final float ctrly1 = points[pi++];
                    final float ctrlx2 = points[pi++];
                    final float ctrly2 = points[pi++];
                    final float ptx = points[pi++];
                    final float pty = points[pi++];

                    // The same hull test applies, with both control points.
                    if (!res.containsPoint(ctrlx1, ctrly1) || !res.containsPoint(ctrlx2, ctrly2) || !res.containsPoint(ptx, pty)) {
                        // These are the differences between successive control points. Their
                        // Bezier combination is the curve's derivative, up to a factor of 3.
                        final float vx = ctrlx1 - lastX;
                        final float vy = ctrly1 - lastY;
                        final float wx = ctrlx2 - ctrlx1;
                        final float wy = ctrly2 - ctrly1;
                        final float ux = ptx - ctrlx2;
                        final float uy = pty - ctrly2;

                        float xmin = Math.min(lastX, ptx);
                        float xmax = Math.max(lastX, ptx);
                        float ymin = Math.min(lastY, pty);
                        float ymax = Math.max(lastY, pty);
                        if (ctrlx1 < xmin || ctrlx1 > xmax || ctrlx2 < xmin || ctrlx2 > xmax) {
                            float vx0 = vx, vx1 = wx, vx2 = ux;
                            if (isNear(vx0 + vx2, 2 * vx1)) {
                                vx1 += 0.01f; // avoids a zero denominator
                            }
                            // These are the roots of the derivative's quadratic (v - 2w + u)t² +
                            // 2(w - v)t + v = 0, where v, w and u are vx0, vx1 and vx2, all scaled
                            // by 2. A negative discriminant makes the sqrt NaN, so both range
                            // tests below fail and nothing is added.
                            final float tx1 = 2 * (vx0 - vx1);
                            final float tx2 = 2 * (vx0 - 2 * vx1 + vx2);
                            final float txd = (float)Math.sqrt((2 * vx1 - 2 * vx0) * (2 * vx1 - 2 * vx0) - 2 * vx0 * tx2);
                            final float tt1 = (tx1 + txd) / tx2;
                            final float tt2 = (tx1 - txd) / tx2;
                            // Only roots strictly inside (0, 1) are turning points on this
                            // segment; the end points themselves are added separately.
                            if (0 < tt1 && tt1 < 1) {
                                res.includeX(cubicBezier(tt1, lastX, ctrlx1, ctrlx2, ptx));
                            }
                            if (0 < tt2 && tt2 < 1) {
                                res.includeX(cubicBezier(tt2, lastX, ctrlx1, ctrlx2, ptx));
                            }
                        }
                        // The same root search is done for y, and it runs only when a y control
                        // value lies outside the end points' range.
                        if (ctrly1 < ymin || ctrly1 > ymax || ctrly2 < ymin || ctrly2 > ymax) {
                            float vy0 = vy, vy1 = wy, vy2 = uy;
                            if (isNear(vy0 + vy2, 2 * vy1)) {
                                vy1 += 0.01f; // avoids a zero denominator
                            }
                            final float ty1 = 2 * (vy0 - vy1);
                            final float ty2 = 2 * (vy0 - 2 * vy1 + vy2);
                            final float tyd = (float)Math.sqrt((2 * vy1 - 2 * vy0) * (2 * vy1 - 2 * vy0) - 2 * vy0 * ty2);
                            final float tt1 = (ty1 + tyd) / ty2;
                            final float tt2 = (ty1 - tyd) / ty2;
                            if (0 < tt1 && tt1 < 1) {
                                res.includeY(cubicBezier(tt1, lastY, ctrly1, ctrly2, pty));
                            }
                            if (0 < tt2 && tt2 < 1) {
                                res.includeY(cubicBezier(tt2, lastY, ctrly1, ctrly2, pty));
                            }
                        }
                        res.includePoint(ptx, pty);
                    }

                    lastX = ptx;
                    lastY = pty;
                } break;
                default : {
                } break;
            }
        }

        return res;
    }

    //
    // Private
    //

    /**
     * Tells whether two values differ by less than 0.001.
     */
    private static boolean isNear(float val1, float val2) {
        // The result is compared in double against 0.001.
        return (Math.abs(val1 - val2) < 0.001d);
    }

    /**
     * Obtains the value of a cubic Bezier polynomial.
     * @param tt a ratio between 0 and 1 inclusive
     * @param v0
     * @param v1
     * @param v2
     * @param v3
     * @return the value of the Bezier polynomial, somewhere between v0 and v3
     */
    private static float cubicBezier(float tt, float v0, float v1, float v2, float v3) {
        // This is the Bernstein form of a cubic. Example: tt 0.5 with 0, 0, 10, 10 gives 0.375 ×
        // 10 + 0.125 × 10 = 5.
        final float tt_ = 1 - tt;
        final float v = tt_ * tt_ * tt_ * v0 +
                3 * tt_ * tt_ * tt * v1 +
                3 * tt_ * tt * tt * v2 +
                tt * tt * tt * v3;
        return v;
    }

    /**
     * Obtains the extreme value of a quadratic Bezier polynomial.
     */
    private static float quadraticExtremum(float v0, float v1, float v2) {
        // t is where the derivative is zero. Callers reach this only when v1 lies outside v0 and
        // v2, so the denominator is nonzero and t falls in (0, 1). Example: 0, 10, 0 gives t 0.5
        // and value 5.
        final float t = (v0 - v1) / (v0 - 2 * v1 + v2);
        return v0 * (1 - t) * (1 - t) + 2 * v1 * (1 - t) * t + v2 * t * t;
    }
}
