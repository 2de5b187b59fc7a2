package com.ralnelin.ui;

import org.w3c.dom.Element;

/**
 * Fills SVG rect attributes for a rounded square whose corner radius grows with the shorter side
 * up to a cap of 17.
 */
class RoundedSquareShape extends ShapeSvgRenderer {

    RoundedSquareShape() {
        super();
    }

    @Override
    protected void applyShapePath(Element rect, int w, int h) {
        int p = this.shape.isBorder() ? 1 : 0;
        setIntAttribute(rect, "x", p);
        setIntAttribute(rect, "y", p);
        setIntAttribute(rect, "width", w - p * 2);
        setIntAttribute(rect, "height", h - p * 2);

        // w 100, h 64 gives round(64 / 6.4) = 10; w 200, h 150 gives 23, capped to 17.
        int radius = Math.min((int) Math.round(Math.min(w, h) / 6.4), 17);
        setIntAttribute(rect, "ry", radius);
    }

}
