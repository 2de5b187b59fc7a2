/*
 * Shows a StyledText2 value inside the item slots of an SVG figure, painted by a text surface that
 * is also the figure's renderer. setData rebinds the text, relayouts and repaints; font and active
 * state reach the text surface before the superclass. Each slot gets the text at its left edge,
 * centred vertically.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

public class ContentLabel extends SvgFigure implements ModelBindable {

    private EditableTextSurface labelText;

    public ContentLabel(ResourceEditPart part) {
        super(part);
        this.labelText = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
        setRenderer(this.labelText);
    }

    public void setData(StyledText2 value) {
        this.labelText.setTarget(value);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        this.labelText.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        this.labelText.setWrap(active);
        super.setActive(active);
    }

    @Override
    protected void paintItem(Graphics g, RectElement el, int index) {
        Dimension d = this.labelText.getPreferredSize();
        // Centres by height: a slot at y 10, 30 high, with text 14 high paints at 10 + (30 - 14) /
        // 2 = 18.
        this.labelText.paintAt(g, (int) el.getX(), (int) (el.getY() + (el.getHeight() - d.height) / 2.0F));
    }

    @Override
    public void dispose() {
        // Text content is cleared before the superclass releases the figure.
        this.labelText.clearContent();
        super.dispose();
    }
}
