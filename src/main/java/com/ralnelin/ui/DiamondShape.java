/*
 * Builds an SVG path for a diamond whose corners touch the middle of each side, pulled in one
 * pixel when the shape has a border.
 */
package com.ralnelin.ui;

import org.w3c.dom.Element;

class DiamondShape extends ShapeSvgRenderer {

    DiamondShape() {
        super();
    }

    @Override
    protected void applyShapePath(Element path, int w, int h) {
        int p = this.shape.isBorder() ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        // Points follow the moveto as implicit linetos: w 40, h 20 with border gives
        // M20,1,39,10,20,19,1,10z.
        sb.append('M').append(w / 2).append(',').append(p);
        sb.append(',').append(w - p).append(',').append(h / 2);
        sb.append(',').append(w / 2).append(',').append(h - p);
        sb.append(',').append(p).append(',').append(h / 2);
        sb.append('z');
        setAttribute(path, "d", sb.toString());
    }

}
