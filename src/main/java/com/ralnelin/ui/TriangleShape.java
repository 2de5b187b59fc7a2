package com.ralnelin.ui;

import org.w3c.dom.Element;

/**
 * Writes an SVG path for a slanted four-point parallelogram whose top edge starts one sixth of the
 * width in and whose bottom edge ends one sixth short of the right side, inset one pixel when
 * bordered.
 */
class TriangleShape extends ShapeSvgRenderer {

    TriangleShape() {
        super();
    }

    @Override
    protected void applyShapePath(Element path, int w, int h) {
        int p = this.shape.isBorder() ? 1 : 0;
        int c = w / 6;
        StringBuilder sb = new StringBuilder();
        // w 60, h 30 without border gives M10,0,60,0,50,30,0,30z.
        sb.append('M').append(p + c).append(',').append(p);
        sb.append(',').append(w - p).append(',').append(p);
        sb.append(',').append(w - p - c).append(',').append(h - p);
        sb.append(',').append(p).append(',').append(h - p);
        sb.append('z');
        setAttribute(path, "d", sb.toString());
    }

}
