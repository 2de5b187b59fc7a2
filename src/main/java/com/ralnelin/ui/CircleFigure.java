/*
 * Paints a filled, optionally bordered oval inside the bounds, then lets the superclass paint on
 * top of it.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class CircleFigure extends IconLabelFigure
{
    public CircleFigure(ResourceEditPart editPart)
    {
        super(editPart);
    }

    @Override
    public void setText(String text)
    {
    }

    @Override
    protected void paintFigure(Graphics g)
    {
        Rectangle rect = getBounds();
        int x = rect.x;
        int y = rect.y;

        // The oval is inset one pixel on each side, e.g. 50x50 bounds give a 47x47 oval at (x+1,
        // y+1).
        int width = rect.width - 1;
        int height = rect.height - 1;

        g.setLineWidth(2);
        g.fillOval(x + 1, y + 1, width - 2, height - 2);

        // Full opacity, so the border is drawn opaque whatever alpha the fill used.
        g.setAlpha(255);
        if (hasBorder())
        {
            g.drawOval(x + 1, y + 1, width - 2, height - 2);
        }

        super.paintFigure(g);
    }
}
