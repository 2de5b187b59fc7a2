/*
 * Draws a 13-pixel check box followed by a text label, with a tick when checked. The label colour
 * follows the foreground colour, or is gray when disabled, and is refreshed on foreground or state
 * changes. The preferred size comes from the label size plus the box and the gap, and the static
 * paintCheckBox can draw the box alone on any Graphics.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class CheckBoxFigure extends StyledFigure implements CheckableIconFigure {
    private static final int BOX_SIZE = 13;
    /**
     * Horizontal space between the right edge of the box and the start of the label.
     */
    private static final int BOX_GAP = 7;
    private EditableTextSurface label;
    private boolean checked;

    public CheckBoxFigure(ResourceEditPart editPart) {
        super(editPart);

        label = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
    }

    /**
     * Always repaints, even for an unchanged value; no relayout is needed because the checked
     * state does not affect the size.
     */
    public void setSelected(boolean selected) {
        this.checked = selected;
        repaint();
    }

    @Override
    public void setText(String text) {
        // Intentionally empty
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
    public void setForegroundColor(Color color) {
        super.setForegroundColor(color);
        updateLabelColor();
    }

    @Override
    public void setState(State state) {
        super.setState(state);
        updateLabelColor();
    }

    private void updateLabelColor() {
        // The label is assigned in the constructor body after super returns, so calls made during
        // the superclass constructor see null and are skipped.
        if (label == null) return;
        if (getState() == State.DISABLED) {
            label.setColor(ColorConstants.gray);
        } else {
            label.setColor(getForegroundColor());
        }
    }

    @Override
    protected void updateLayout() {
        Dimension preferredSize = label.getPreferredSize();
        // Width is the label width plus 13 plus 7; height is the larger of the font height and the
        // label height plus 8. A 50x15 label gives 70 by max(fontHeight, 23).
        setPreferredSize(preferredSize.width + BOX_SIZE + BOX_GAP, Math.max(getPainter().getFontHeight(getFont()), preferredSize.height + 8));
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle r = getBounds();
        int x = r.x;
        int y = r.y;
        int rh = r.height - 1;
        if (getState() == State.DISABLED) {
            graphics.setForegroundColor(ColorConstants.gray);
        }
        // The box is centred on the full height, while the label is centred on height minus one
        // and shifted down a pixel.
        paintCheckBox(graphics, x, y + ((r.height - BOX_SIZE) / 2), checked);
        Dimension preferredSize = label.getPreferredSize();
        label.paintAt(graphics, x + BOX_SIZE + BOX_GAP, y + 1 + ((rh - preferredSize.height) / 2));
    }

    @Override
    public void dispose() {
        label.clearContent();
        super.dispose();
    }

    /**
     * Saves the background colour, fills the box white and draws its border. When selected it
     * draws a three-point tick 2 pixels wide, then sets the line width back to 1 and restores the
     * saved background colour.
     */
    public static void paintCheckBox(Graphics graphics, int x, int y, boolean selected) {
        Color bg = graphics.getBackgroundColor();
        graphics.setBackgroundColor(ColorConstants.white);
        graphics.fillRectangle(x, y, BOX_SIZE, BOX_SIZE);
        drawBorder(graphics, x, y, BOX_SIZE, BOX_SIZE);
        if (selected) {
            graphics.setLineWidth(2);
            int[] points = new int[]{x + 3, y + 6, x + 6, y + 9, x + 10, y + 3};
            graphics.drawPolyline(points);
            graphics.setLineWidth(1);
        }
        graphics.setBackgroundColor(bg);
    }
}
