/*
 * Paints a Drawable at the figure's top-left corner, or nothing when none is set. updateLayout
 * does nothing, so the preferred size stays at the constructor's 16 by 16 whatever the painter's
 * size. setText is ignored.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class SwatchFigure extends StyledFigure {
    private Drawable painter;

    public SwatchFigure(ResourceEditPart owner) {
        super(owner);
        setPreferredSize(16, 16);
    }

    @Override
    public void setText(String text) {
        // ignore
    }

    public void setPainter(Drawable painter) {
        // Replacing the painter always repaints, even when it is the same instance.
        this.painter = painter;
        updateLayout();
        repaint();
    }

    @Override
    protected void updateLayout() {
        // do nothing
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle b = getBounds();

        int x = b.x;
        int y = b.y;

        if (painter != null) {
            painter.paint(graphics, x, y);
        }
    }
}
