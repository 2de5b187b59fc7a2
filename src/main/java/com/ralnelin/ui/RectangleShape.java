package com.ralnelin.ui;

import org.w3c.dom.Element;

/**
 * Fills SVG rect attributes so the rectangle covers the size, inset by one pixel on each side when
 * bordered.
 */
class RectangleShape extends ShapeSvgRenderer {

    RectangleShape() {
        super();
    }

    @Override
    protected void applyShapePath(Element shape, int w, int h) {
        int p = this.shape.isBorder() ? 1 : 0;
        setIntAttribute(shape, "x", p);
        setIntAttribute(shape, "y", p);
        // Width drops by two with a border: w 50 gives 48.
        setIntAttribute(shape, "width", w - p * 2);
        setIntAttribute(shape, "height", h - p * 2);
    }

}
