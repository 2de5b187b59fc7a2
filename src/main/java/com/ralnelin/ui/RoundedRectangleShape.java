package com.ralnelin.ui;

import org.w3c.dom.Element;

/**
 * Fills SVG rect attributes for a capsule: inset like a plain rectangle, with a corner radius of
 * almost half the shorter side.
 */
class RoundedRectangleShape extends ShapeSvgRenderer {

    RoundedRectangleShape() {
        super();
    }

    @Override
    protected void applyShapePath(Element rect, int w, int h) {
        int p = this.shape.isBorder() ? 1 : 0;
        setIntAttribute(rect, "x", p);
        setIntAttribute(rect, "y", p);
        setIntAttribute(rect, "width", w - p * 2);
        setIntAttribute(rect, "height", h - p * 2);
        // w 100, h 30 gives min(14, 49) = 14, so the short ends are nearly semicircles.
        setIntAttribute(rect, "ry", Math.min(h / 2 - 1, w / 2 - 1));
    }

}
