/*
 * Draws a triangle with its apex at the top middle and its base along the bottom, inset by one
 * pixel when bordered. The content center moves toward the wider part: two thirds of the way down
 * at 0 degrees, and the matching third or two-thirds point along the relevant axis for the other
 * rotations.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Rotation90;

import org.eclipse.draw2d.geometry.Point;
import org.w3c.dom.Element;

class TriangleSvgRenderer extends ShapeSvgRenderer {

    TriangleSvgRenderer() {
    }

    @Override
    protected void applyShapePath(Element element, int w, int h) {
        int inset = shape.isBorder() ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        // For w = h = 90 with a border the path is M45,1,89,89,1,89z.
        sb.append('M').append(w / 2).append(',').append(inset);
        sb.append(',').append(w - inset).append(',').append(h - inset);
        sb.append(',').append(inset).append(',').append(h - inset);
        sb.append('z');
        setAttribute(element, "d", sb.toString());
    }

    @Override
    protected Point computeCenter(Point result, int w, int h) {
        Rotation90 rotation = shape.getRotation();
        if (rotation == Rotation90._0) {
            result.x = w / 2;
            result.y = h * 2 / 3;
        } else if (rotation == Rotation90._90) {
            result.x = w / 3;
            result.y = h / 2;
        } else if (rotation == Rotation90._180) {
            result.x = w / 2;
            result.y = h / 3;
        } else if (rotation == Rotation90._270) {
            result.x = w * 2 / 3;
            result.y = h / 2;
        }
        return result;
    }

}
