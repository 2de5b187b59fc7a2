/*
 * Draw2d border that outlines a figure with a rectangle and adds a stepped shadow of two L-shaped
 * strokes, each shifted offset pixels further down and to the right. getInsets reserves that
 * shadow room on the bottom and right, and paint shrinks the outline by the same amount so both
 * steps fit.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

/**
 * A border that draws a rectangle with a stepped shadow.
 */
public class ShadowBorder extends AbstractBorder {

    private final int offset;

    private final Color color;

    private final int lineWidth = 2;


    public ShadowBorder(Color color, int offset)
    {
        this.color = color;
        this.offset = offset;
    }


    /*
     * @see org.eclipse.draw2d.Border#getInsets(org.eclipse.draw2d.IFigure)
     */
    public Insets getInsets(IFigure figure)
    {
        // Example: with offset 3 the bottom and right insets are 7, covering two steps of 3 plus
        // one pixel.
        return new Insets(1, 1, offset * 2 + 1, offset * 2 + 1);
    }


    /*
     * @see org.eclipse.draw2d.Border#paint(org.eclipse.draw2d.IFigure,
     * org.eclipse.draw2d.Graphics, org.eclipse.draw2d.geometry.Insets)
     */
    public void paint(IFigure figure, Graphics graphics, Insets insets)
    {
        tempRect.setBounds(getPaintRectangle(figure, insets));
        // The shrink matches the insets, leaving the reserved strip free for the shadow.
        tempRect.width -= offset * 2 + 1;
        tempRect.height -= offset * 2 + 1;

        // With a null color the shadow uses whatever foreground the Graphics already has.
        if (color != null) {
            graphics.setForegroundColor(color);
        }

        graphics.drawRectangle(tempRect);

        // Each pass moves the rectangle by offset and draws its bottom and right edges, plus
        // offset-long stubs at the left and top ends. With offset 3, the second step lies 6 pixels
        // from the outline.
        for (int i = 0; i < 2; i++) {
            tempRect.translate(offset, offset);
            int x = tempRect.x;
            int r = tempRect.right();
            int y = tempRect.y;
            int b = tempRect.bottom();
            graphics.drawLine(x, b - offset, x, b);
            graphics.drawLine(x, b, r, b);
            graphics.drawLine(r, b, r, y);
            graphics.drawLine(r, y, r - offset, y);
        }
    }
}
