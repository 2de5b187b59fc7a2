/*
 * SVG figure painting a StyledText2 value vertically centred in each item slot, with enabled,
 * hover, highlight and check flags from ToggleableStateFigure. Each setter stores its flag and
 * repaints only when the value changes, so repeated calls cost nothing. setEnabledState also
 * relayouts before repainting; setValue rebinds the text, relayouts and repaints.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

public class LabelFigure3 extends SvgFigure implements ToggleableStateFigure {

    private EditableTextSurface labelText;
    private boolean pressed;
    private boolean hovered;
    private boolean checked;
    private boolean enabled = true;

    public LabelFigure3(ResourceEditPart part) {
        super(part);
        this.labelText = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
        setRenderer(this.labelText);
    }

    /**
     * Final, so subclasses cannot change the relayout-then-repaint step on an enabled change.
     */
    public final void setEnabledState(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            updateLayout();
            repaint();
        }
    }

    @Override
    public void setHovered(boolean hovered) {
        // Stores the hover argument in the pressed field.
        if (this.pressed != hovered) {
            this.pressed = hovered;
            repaint();
        }
    }

    @Override
    public void setHighlighted(boolean pressed) {
        // Stores the highlight argument in the hovered field.
        if (this.hovered != pressed) {
            this.hovered = pressed;
            repaint();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            repaint();
        }
    }

    public void setValue(StyledText2 value) {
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
    public void dispose() {
        // Disposes the superclass first, then clears the text content.
        super.dispose();
        this.labelText.clearContent();
    }

    @Override
    protected void paintItem(Graphics g, RectElement el, int index) {
        Dimension d = this.labelText.getPreferredSize();
        // Same centring as the other text figures: slot y 0, height 24, text 16 gives 4.
        this.labelText.paintAt(g, (int) el.getX(), (int) (el.getY() + (el.getHeight() - d.height) / 2.0F));
    }

}
