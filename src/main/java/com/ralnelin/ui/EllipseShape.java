package com.ralnelin.ui;

import org.w3c.dom.Element;

/**
 * Sets SVG ellipse centre and radii from the size, shrinking radii one pixel when bordered.
 */
class EllipseShape extends ShapeSvgRenderer {

    EllipseShape() {
        super();
    }

    @Override
    protected void applyShapePath(Element shape, int w, int h) {
        int p = this.shape.isBorder() ? 1 : 0;
        setIntAttribute(shape, "cx", w / 2);
        setIntAttribute(shape, "cy", h / 2);
        // For w 41 with border: cx 20, rx 19.
        setIntAttribute(shape, "rx", w / 2 - p);
        setIntAttribute(shape, "ry", h / 2 - p);
    }

}
