/*
 * Accumulates SWT path segments in two growing arrays, one byte per segment type and two floats
 * per point, and tracks the current point and the subpath start. moveTo, lineTo and curveTo append
 * segments directly, arcTo turns an elliptical arc into cubic curves through curveTo, and close
 * appends a close segment. beginPath, endPath and reset clear the current point. build copies the
 * used parts of the arrays into a PathData.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.PathData;

/**
 * Collects path segments into SWT {@link PathData}. Elliptical arcs are converted to cubic
 * curves. A line, curve or arc without a current point starts a new subpath at its end point.
 */
class PathBuilder {

    /**
     * Segment types in order; a move or line owns one point, a cubic owns three and a close owns
     * none.
     */
    private byte[] types = new byte[16];
    private int typeCount;
    /**
     * Points stored as x, y pairs, so pointCount is always even.
     */
    private float[] points = new float[32];
    private int pointCount;

    /**
     * False at the start, after reset and at point-list boundaries; the next line, curve or arc
     * then becomes a move.
     */
    private boolean hasCurrentPoint;
    private float currentX;
    private float currentY;
    /**
     * Start of the current subpath, where close returns the current point.
     */
    private float startX;
    private float startY;

    /**
     * Drops all segments.
     */
    public void reset() {
        typeCount = 0;
        // The arrays keep their grown size and are overwritten.
        pointCount = 0;
        hasCurrentPoint = false;
    }

    /**
     * Begins a point list; its first point starts a new subpath.
     */
    public void beginPath() {
        hasCurrentPoint = false;
    }

    /**
     * Ends a point list; the next point list starts a new subpath.
     */
    public void endPath() {
        hasCurrentPoint = false;
    }

    public void moveTo(float x, float y) {
        addType(SWT.PATH_MOVE_TO);
        addPoint(x, y);
        startX = x;
        startY = y;
        setCurrent(x, y);
    }

    public void lineTo(float x, float y) {
        if (!hasCurrentPoint) {
            moveTo(x, y);
            return;
        }
        addType(SWT.PATH_LINE_TO);
        addPoint(x, y);
        setCurrent(x, y);
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x, float y) {
        if (!hasCurrentPoint) {
            // Without a current point the control points are dropped, and only the end point is
            // kept as a move.
            moveTo(x, y);
            return;
        }
        addType(SWT.PATH_CUBIC_TO);
        addPoint(x1, y1);
        addPoint(x2, y2);
        addPoint(x, y);
        setCurrent(x, y);
    }

    /**
     * Adds an SVG elliptical arc from the current point to x, y.
     * 
     * @param xAxisRotation rotation of the ellipse in degrees
     */
    public void arcTo(float rx, float ry, int xAxisRotation, boolean largeArc, boolean sweep, float x, float y) {
        if (!hasCurrentPoint) {
            moveTo(x, y);
            return;
        }
        float x0 = currentX;
        float y0 = currentY;
        // Coinciding end points draw nothing; this also keeps den below from being zero.
        if (x0 == x && y0 == y) {
            return;
        }
        rx = Math.abs(rx);
        ry = Math.abs(ry);
        if (rx == 0 || ry == 0) {
            // A zero radius makes the arc a straight line.
            lineTo(x, y);
            return;
        }
        double phi = Math.toRadians(xAxisRotation);
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);
        // Endpoint to center parameterization, SVG 1.1 implementation notes F.6.5.
        double dx = (x0 - x) / 2.0;
        double dy = (y0 - y) / 2.0;
        double x1p = cos * dx + sin * dy;
        double y1p = -sin * dx + cos * dy;
        double rxs = (double) rx * rx;
        double rys = (double) ry * ry;
        // Radii too small for the end points are scaled up (F.6.6).
        double lambda = (x1p * x1p) / rxs + (y1p * y1p) / rys;
        // Example: end points 20 apart with radii 5 give lambda 4, so both radii double to 10 and
        // the arc becomes half an ellipse.
        if (lambda > 1) {
            double s = Math.sqrt(lambda);
            rx *= s;
            ry *= s;
            rxs = (double) rx * rx;
            rys = (double) ry * ry;
        }
        double num = rxs * rys - rxs * y1p * y1p - rys * x1p * x1p;
        double den = rxs * y1p * y1p + rys * x1p * x1p;
        // After scaling, num can come out slightly negative through rounding, so it is clamped to
        // zero.
        double coef = Math.sqrt(Math.max(0, num / den));
        // Of the two centers that fit, the sign picks the one for the requested large-arc and
        // sweep combination.
        if (largeArc == sweep) {
            coef = -coef;
        }
        double cxp = coef * rx * y1p / ry;
        double cyp = -coef * ry * x1p / rx;
        double cx = cos * cxp - sin * cyp + (x0 + x) / 2.0;
        double cy = sin * cxp + cos * cyp + (y0 + y) / 2.0;
        // theta1 is the start angle on the unit circle, and delta is the signed turn from the
        // start to the end.
        double theta1 = angle(1, 0, (x1p - cxp) / rx, (y1p - cyp) / ry);
        double delta = angle((x1p - cxp) / rx, (y1p - cyp) / ry, (-x1p - cxp) / rx, (-y1p - cyp) / ry);
        // Sweep false needs a negative turn and sweep true a positive one; a full turn is added or
        // taken when atan2 gave the other sign.
        if (!sweep && delta > 0) {
            delta -= 2 * Math.PI;
        } else if (sweep && delta < 0) {
            delta += 2 * Math.PI;
        }
        // One cubic per quarter turn or less.
        int segments = (int) Math.ceil(Math.abs(delta) / (Math.PI / 2) - 1e-7);
        double step = delta / segments;
        // k is the cubic handle length for the segment angle; for a quarter turn it is about
        // 0.5523.
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        double t = theta1;
        for (int i = 0; i < segments; i++) {
            double c1 = Math.cos(t);
            double s1 = Math.sin(t);
            double t2 = t + step;
            double c2 = Math.cos(t2);
            double s2 = Math.sin(t2);
            // Control points on the unit circle, then scaled, rotated and moved to the center.
            double[] p = { c1 - k * s1, s1 + k * c1, c2 + k * s2, s2 - k * c2, c2, s2 };
            float[] q = new float[6];
            for (int j = 0; j < 6; j += 2) {
                double ex = p[j] * rx;
                double ey = p[j + 1] * ry;
                q[j] = (float) (cos * ex - sin * ey + cx);
                q[j + 1] = (float) (sin * ex + cos * ey + cy);
            }
            if (i == segments - 1) {
                // The last point is the exact end point, free of rounding.
                q[4] = x;
                q[5] = y;
            }
            curveTo(q[0], q[1], q[2], q[3], q[4], q[5]);
            t = t2;
        }
    }

    /**
     * Signed angle from u to v, between -pi and pi, taken from the cross and dot products.
     */
    private static double angle(double ux, double uy, double vx, double vy) {
        return Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
    }

    /**
     * Closes the current subpath; the current point returns to its start.
     */
    public void close() {
        addType(SWT.PATH_CLOSE);
        // Without a current point there is no subpath to return to, so the current point is left
        // unchanged.
        if (hasCurrentPoint) {
            currentX = startX;
            currentY = startY;
        }
    }

    /**
     * @return a new PathData holding the segments added since the last reset
     */
    public PathData build() {
        PathData data = new PathData();
        // Exact-size copies, so later additions or a reset do not change the returned data.
        data.types = new byte[typeCount];
        System.arraycopy(types, 0, data.types, 0, typeCount);
        data.points = new float[pointCount];
        System.arraycopy(points, 0, data.points, 0, pointCount);
        return data;
    }

    private void setCurrent(float x, float y) {
        currentX = x;
        currentY = y;
        hasCurrentPoint = true;
    }

    private void addType(int type) {
        if (typeCount == types.length) {
            // Doubling keeps appends amortized constant time.
            byte[] grown = new byte[types.length * 2];
            System.arraycopy(types, 0, grown, 0, typeCount);
            types = grown;
        }
        types[typeCount++] = (byte) type;
    }

    private void addPoint(float x, float y) {
        // Because pointCount is even and the length starts even, one doubling always makes room
        // for the pair.
        if (pointCount + 2 > points.length) {
            float[] grown = new float[points.length * 2];
            System.arraycopy(points, 0, grown, 0, pointCount);
            points = grown;
        }
        points[pointCount++] = x;
        points[pointCount++] = y;
    }
}
