/*
 * An SvgFigure whose only renderer is one editable text surface, registered at index 0 so it fills
 * the "item" placeholder. setData replaces the text, recomputes the layout and repaints. Font and
 * active state are forwarded to the surface, and paintItem centers the text vertically inside the
 * placeholder rect.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

/**
 * A regular SvgFigure referencing an <tt>item</tt> only and that supports
 * labelling.
 */
public class SvgTextFigure extends SvgFigure implements ValueBindable {

    private EditableTextSurface textRenderer;

    public SvgTextFigure(ResourceEditPart owner) {
        super(owner);
        this.textRenderer = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
        // Registering the surface makes updateLayout and paint find it at index 0.
        setRenderer(textRenderer);
    }

    public void setData(StyledText2 text) {
        textRenderer.setTarget(text);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        textRenderer.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        // Text wraps only while the figure is active.
        textRenderer.setWrap(active);
        super.setActive(active);
    }

    @Override
    protected void paintItem(Graphics g, RectElement rect, int itemIndex) {
        Dimension estimated = textRenderer.getPreferredSize();
        textRenderer.paintAt(g, (int) rect.getX(), (int) (rect.getY() + (rect.getHeight() - estimated.height) / 2.0f));
    }

    @Override
    public void dispose() {
        // The surface's content is cleared before the superclass disposes the renderer.
        textRenderer.clearContent();
        super.dispose();
    }

}
