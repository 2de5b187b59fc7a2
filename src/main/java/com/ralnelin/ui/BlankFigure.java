/*
 * Draws a blank placeholder: a filled rectangle with a one-pixel outline at a default 100 by 100
 * preferred size. It ignores any text, skips layout and reports no insets.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class BlankFigure extends StyledFigure implements InsetsAdjuster {

    public BlankFigure(ResourceEditPart parent) {
        super(parent);
        setPreferredSize(100, 100);
    }

    @Override
    protected void updateLayout() {
        // do nothing for blanks
    }

    public Insets adjust(Insets insets) {
        return NO_INSETS;
    }

    @Override
    public void setText(String text) {
        // ignore
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle bounds = getBounds();
        graphics.fillRectangle(bounds);
        // Width and height minus 1 keep the outline inside the bounds.
        graphics.drawRectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }

}
