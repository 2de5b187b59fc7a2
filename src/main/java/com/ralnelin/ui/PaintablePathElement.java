/*
 * Paints a path-shaped element with draw2d: first it fills the shape, then it strokes it, so the
 * stroke is drawn over the fill. Colors and alpha come from the StyleProvider. Cap, join, width
 * and dashes come from the element's own attributes, which may be inherited. Subclasses supply
 * only the geometry through toPathData. Painting is skipped when the element is inactive or
 * hidden, or when its stroke-inclusive bounds miss the clip.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.eclipse.Compatibility;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.PathData;

/**
 * A representation of a drawn path, with style attributes.
 * This is a base class for more specialized shapes.
 */
public abstract class PaintablePathElement extends StyledElement {

    //
    // StyledElement
    //

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#paint(org.eclipse.draw2d.Graphics, com.ralnelin.ui.StyleProvider)
     */
    @Override
    public void paint(Graphics graphics, StyleProvider styles) {
        // One SWT Path is built lazily from toPathData and used for both fill and stroke. It is
        // disposed at the end even when only one of them drew. It stays null when neither drew, so
        // the final dispose is skipped.
        Path p = null;
        if (isActive() && isVisible()) {
            if (!isOutsideClip(graphics)) {
                /*
                 * Fill the path
                 */
                Color fillColor = styles.getFillColor(PaintablePathElement.this);
                // A null color or an alpha of 0 skips the fill entirely, and no Path is created
                // for it.
                if (fillColor != null) {
                    int fillAlpha = styles.getFillAlpha(PaintablePathElement.this);
                    if (fillAlpha != 0) {
                        graphics.setBackgroundColor(fillColor);
                        // Alpha is graphics state that persists between calls, so it is set again
                        // before the stroke with the line alpha.
                        graphics.setAlpha(fillAlpha);
                        graphics.setFillRule(getFillRule());
                        if (p == null) {
                            p = new Path(null, toPathData());
                        }
                        graphics.fillPath(p);
                    }
                }

                /*
                 * Draw the path's stroke
                 */
                Color strokeColor = styles.getLineColor(PaintablePathElement.this);
                if (strokeColor != null) {
                    int lineAlpha = styles.getLineAlpha(PaintablePathElement.this);
                    if (lineAlpha != 0) {
                        graphics.setForegroundColor(strokeColor);
                        // The width is rounded to whole pixels: 1.5 becomes 2, and 0.4 becomes 0.
                        graphics.setLineWidth(Math.round(getLineWidth()));
                        graphics.setLineCap(getLineCap());

                        int lineJoin = getLineJoin();
                        graphics.setLineJoin(lineJoin);
                        if (lineJoin == SWT.JOIN_MITER) {
                            // draw2d 3.2.100 has no miter limit; the default of the platform applies.
                        }
                        // A null dash array resets the line to solid, so a dash pattern left by an
                        // earlier element does not carry over.
                        setLineDash(graphics, getDashArray());
                        Compatibility.getCompatibility().setLineDashOffset(graphics, getDashOffset());

                        graphics.setAlpha(lineAlpha);

                        if (p == null) {
                            p = new Path(null, toPathData());
                        }
                        graphics.drawPath(p);
                    }
                }
            }
        }
        if (p != null) {
            p.dispose();
        }
    }

    /**
     * draw2d 3.2.100 takes whole-pixel dashes; a null pattern draws solid.
     */
    private static void setLineDash(Graphics graphics, float[] dashArray) {
        // Without a dash array, the solid style is set and the method returns before any dash
        // pattern is built.
        if (dashArray == null) {
            graphics.setLineStyle(SWT.LINE_SOLID);
            return;
        }
        int[] dashes = new int[dashArray.length];
        for (int i = 0; i < dashes.length; i++) {
            // Each dash length is rounded and kept at least 1, since a zero-length entry is not a
            // usable dash. Example: [2.4, 0.3] becomes [2, 1].
            dashes[i] = Math.max(1, Math.round(dashArray[i]));
        }
        graphics.setLineDash(dashes);
    }

    //
    // Abstract
    //

    /**
     * @return the geometry to paint
     */
    protected abstract PathData toPathData();

}
