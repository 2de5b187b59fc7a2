/*
 * Keeps one text surface registered as the SVG base's renderer and paints it centred in the item
 * it is given. setIcon replaces its text and reruns the layout, while font and active state are
 * passed to the surface before the base.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

public class LabelIconFigure extends SvgFigure implements IconFigure {
    private EditableTextSurface label = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

    public LabelIconFigure(ResourceEditPart editPart) {
        super(editPart);
        setRenderer(label);
    }

    public void setIcon(StyledText2 name) {
        label.setTarget(name);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        label.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        label.setWrap(active);
        super.setActive(active);
    }

    @Override
    protected void paintItem(Graphics graphics, RectElement item, int index) {
        // With no target set, the item stays empty.
        if (label.getTarget() != null) {
            Dimension preferredSize = label.getPreferredSize();
            // Centred on both axes with float division, then truncated to whole pixels.
            label.paintAt(graphics, (int) (item.getX() + (item.getWidth() - preferredSize.width) / 2.0F), (int) (item.getY() + (item.getHeight() - preferredSize.height) / 2.0F));
        }
    }

    @Override
    public void dispose() {
        label.clearContent();
        super.dispose();
    }
}
