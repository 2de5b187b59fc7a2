/*
 * Paints a cross-out image stretched to the bounds, with a fixed 200x100 preferred size set in the
 * constructor that the empty updateLayout leaves unchanged.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class CrossOutFigure extends ResourceFigure implements CrossOutMarker
{
    private final ImageHolder crossOut;

    public CrossOutFigure(ResourceEditPart editPart)
    {
        super(editPart);
        setPreferredSize(200, 100);
        crossOut = createImage("crossout");
    }

    @Override
    protected void updateLayout()
    {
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

        // The background color becomes the current foreground color before the image is painted.
        g.setBackgroundColor(g.getForegroundColor());
        crossOut.paint(g, x, y);
    }

    @Override
    protected void layoutImages(Rectangle rect)
    {
        crossOut.setScale(rect.width, rect.height);
    }
}
