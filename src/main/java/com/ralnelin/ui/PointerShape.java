/*
 * Draws a right triangle as an SVG path and reports its centroid, moved to the matching corner for
 * each quarter-turn rotation.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Rotation90;

import org.eclipse.draw2d.geometry.Point;
import org.w3c.dom.Element;

class PointerShape extends ShapeSvgRenderer {

    PointerShape() {
        super();
    }

    @Override
    protected void applyShapePath(Element path, int w, int h) {
        int p = this.shape.isBorder() ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        // Vertices are top-left, bottom-right and bottom-left, so the right angle sits at the
        // bottom-left; w 30, h 20 without border gives M0,0,30,20,0,20z.
        sb.append('M').append(p).append(',').append(p);
        sb.append(',').append(w - p).append(',').append(h - p);
        sb.append(',').append(p).append(',').append(h - p);
        sb.append('z');
        setAttribute(path, "d", sb.toString());
    }

    @Override
    protected Point computeCenter(Point result, int w, int h) {
        Rotation90 rotation = shape.getRotation();
        // Centroid of that triangle is one third across and two thirds down: w 90, h 60 gives 30,
        // 40. Other rotations mirror it toward the rotated right-angle corner; any other value
        // leaves result unchanged.
        if (rotation == Rotation90._0) {
            result.x = w / 3;
            result.y = h * 2 / 3;
        } else if (rotation == Rotation90._90) {
            result.x = w / 3;
            result.y = h / 3;
        } else if (rotation == Rotation90._180) {
            result.x = w * 2 / 3;
            result.y = h / 3;
        } else if (rotation == Rotation90._270) {
            result.x = w * 2 / 3;
            result.y = h * 2 / 3;
        }
        return result;
    }

}
