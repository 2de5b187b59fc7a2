/*
 * Paints a cover-flow image stretched to the bounds. The preferred size is fixed at 270x125 in the
 * constructor, and updateLayout is empty so that size is never recomputed.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class CoverFlowFigure extends ResourceFigure implements CoverFlowMarker
{
    private final ImageHolder coverFlow;

    public CoverFlowFigure(ResourceEditPart editPart)
    {
        super(editPart);
        setPreferredSize(270, 125);
        coverFlow = createImage("coverflow");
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
        coverFlow.paint(g, x, y);
    }

    @Override
    protected void layoutImages(Rectangle rect)
    {
        // Stretches the image to the full bounds, with no aspect ratio kept.
        coverFlow.setScale(rect.width, rect.height);
    }
}
