/*
 * Draws a star from a fixed ten-point path whose coordinates lie between 0 and 100 whatever size
 * is requested. write records the root's original width and height and tags the root and the
 * content boxes with layout attributes. applyShapePath restores the root to that recorded size,
 * replacing the w and h that setSize wrote just before, and rotation uses the recorded size as
 * well. computeCenter moves the content center according to the star's rotation.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Rotation90;

import org.eclipse.draw2d.geometry.Point;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class StarSvgRenderer extends ShapeSvgRenderer {

    private int viewWidth;
    private int viewHeight;

    StarSvgRenderer() {
    }

    @Override
    public void write(Document doc) {
        super.write(doc);
        // The attributes are parsed as floats and truncated, so "100.5" becomes 100.
        viewWidth = (int) NumberParser.parseFloat(rootElement.getAttribute("width"));
        viewHeight = (int) NumberParser.parseFloat(rootElement.getAttribute("height"));
        setAttribute(rootElement, "ws-layout", "non-scaling-stroke");
        setAttribute(itemElement, "ws-layout-data", "skip");
        setAttribute(iconElement, "ws-layout-data", "skip");
    }

    @Override
    protected void applyShapePath(Element element, int w, int h) {
        setIntAttribute(rootElement, "width", viewWidth);
        setIntAttribute(rootElement, "height", viewHeight);
        // When bordered, the outer points move in by one unit so the stroke stays inside the box.
        int inset = shape.isBorder() ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        sb.append('M').append(80).append(',').append(100 - inset);
        sb.append(',').append(50).append(',').append(80);
        sb.append(',').append(20).append(',').append(100 - inset);
        sb.append(',').append(28).append(',').append(64);
        sb.append(',').append(inset).append(',').append(38);
        sb.append(',').append(35).append(',').append(35);
        sb.append(',').append(50).append(',').append(inset);
        sb.append(',').append(65).append(',').append(35);
        sb.append(',').append(100 - inset).append(',').append(38);
        sb.append(',').append(72).append(',').append(64);
        sb.append('z');
        setAttribute(element, "d", sb.toString());
    }

    @Override
    protected void applyRotation(Element shape, int w, int h, Rotation90 rotation) {
        super.applyRotation(shape, viewWidth, viewHeight, rotation);
    }

    @Override
    protected Point computeCenter(Point result, int w, int h) {
        Rotation90 rotation = shape.getRotation();
        float x = 1.618f;
        float y = 0.53933334f;
        // For 0 degrees and h = 100, the center lands at y = 53. The 180-degree case mirrors this
        // at 46 because the two fractions add up to 1, and the 90- and 270-degree cases apply the
        // same fractions to the width.
        if (rotation == Rotation90._0) {
            result.x = w / 2;
            result.y = (int) (h * y);
        } else if (rotation == Rotation90._90) {
            result.x = (int) (w * 0.46066666f);
            result.y = h / 2;
        } else if (rotation == Rotation90._180) {
            result.x = w / 2;
            result.y = (int) (h * 0.46066666f);
        } else if (rotation == Rotation90._270) {
            result.x = (int) (w * 0.53933334f);
            result.y = h / 2;
        }
        return result;
    }

}
