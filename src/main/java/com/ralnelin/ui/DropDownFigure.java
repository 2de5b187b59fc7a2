/*
 * Draws a drop-down control: a text area on the left, painted by an editable text surface, and an
 * ARROW_WIDTH-pixel column on the right holding an up and a down triangle split by a horizontal
 * line. Content given to setData goes to the text surface, after which the preferred size is
 * recomputed and the figure repainted. Changes to background, alpha and state all go through
 * updateTextColor, so the text is gray when disabled and otherwise white or black depending on
 * whether isDarkWithAlpha judges the background dark.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class DropDownFigure extends StyledFigure implements ValueBindable {

    private static final int ARROW_WIDTH = 16;

    private EditableTextSurface textRenderer;

    public DropDownFigure(ResourceEditPart owner) {
        super(owner);
        // Assigned only after super(owner) returns, so any overridden setter reached from the
        // superclass constructor would still see this field as null.
        this.textRenderer = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
    }

    /**
     * Plain text is ignored here; content reaches this figure only through setData.
     */
    @Override
    public void setText(String text) {
    }

    public void setData(StyledText2 content) {
        textRenderer.setTarget(content);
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
        // Wrapping of the text surface follows the active flag.
        textRenderer.setWrap(active);
        super.setActive(active);
    }

    @Override
    public void setBackgroundColor(Color bg) {
        super.setBackgroundColor(bg);
        updateTextColor(); // update text color
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        updateTextColor();
    }

    @Override
    public void setState(State state) {
        super.setState(state);
        updateTextColor();
    }

    private void updateTextColor() {
        // Covers calls that come before the constructor has assigned textRenderer.
        if (textRenderer == null) {
            return;
        }
        textRenderer.setColor(computeTextColor());
    }

    private Color computeTextColor() {
        if (getState() == State.DISABLED) {
            return ColorConstants.gray;
        } else {
            return isDarkWithAlpha(getBackgroundColor(), getAlpha()) ? ColorConstants.white : ColorConstants.black;
        }
    }

    @Override
    protected void updateLayout() {
        // Width is text width plus the arrow column plus 4 px on each side of the text, e.g. 60 px
        // of text gives 60 + 16 + 8 = 84; height is the painter's padded row height for the
        // current font.
        setPreferredSize((textRenderer.getPreferredSize()).width
                + ARROW_WIDTH + 4 + 4, getPainter().getPaddedRowHeight(getFont()));
    }

    @Override
    protected void paintFigure(Graphics g) {
        Rectangle r = getBounds();

        // Width and height are one pixel short of the bounds so outlines drawn at x + w and y + h
        // stay inside the figure.
        int x = r.x, y = r.y, w = r.width - 1, h = r.height - 1;

        if (getState() == State.DISABLED) {
            g.setForegroundColor(ColorConstants.gray);
        } else {
            g.setForegroundColor(getTextColor());
        }
        g.fillRectangle(r);

        // Alpha is reset to opaque so the white arrow column is not blended, whatever alpha was
        // left on the graphics.
        g.setAlpha(255);
        g.setBackgroundColor(ColorConstants.white);
        g.fillRectangle(x + w - ARROW_WIDTH, y, ARROW_WIDTH, h);
        g.setForegroundColor(computeTextColor());

        Dimension estimated = textRenderer.getPreferredSize();
        // Text starts 4 px in and is centered vertically, e.g. h = 23 and text height 15 put it at
        // y + 4.
        textRenderer.paintAt(g, x + 4, y + (h - estimated.height) / 2);

        if (getState() == State.FOCUSED) {
            g.setForegroundColor(ColorConstants.blue);
        } else if (getState() == State.DISABLED) {
            g.setForegroundColor(ColorConstants.gray);
        } else {
            g.setForegroundColor(getTextColor());
        }

        drawBorder(g, x, y, w, h);
        // Separator between the text area and the arrow column.
        drawLine(g, x + w - ARROW_WIDTH, y + 1, x + w - ARROW_WIDTH, y + h - 1); // vertical

        // Splits the arrow column into an upper and a lower half.
        drawLine(g, x + w - ARROW_WIDTH + 1, y + h / 2, x + w - 1, y + h / 2);

        // With h = 23, h / 2 - dh is 7, so the first triangle has its apex at y + 3 and its base
        // at y + 8 (pointing up), and the second has its apex at y + 20 and its base at y + 14
        // (pointing down); both bases run from x + w - 12 to x + w - 4.
        int dw = 7, dh = 4;
        fillTriangle(g, x + w - 8, y + (h / 2 - dh) / 2,
                x + w - ARROW_WIDTH + (ARROW_WIDTH - dw) / 2, y + h / 2 - (h / 2 - dh) / 2,
                x + w - (ARROW_WIDTH - dw) / 2, y + h / 2 - (h / 2 - dh) / 2);
        fillTriangle(g, x + w - 8, y + h - (h / 2 - dh) / 2,
                x + w - ARROW_WIDTH + (ARROW_WIDTH - dw) / 2, y + h / 2 + (h / 2 - dh) / 2,
                x + w - (ARROW_WIDTH - dw) / 2, y + h / 2 + (h / 2 - dh) / 2);
    }

    @Override
    public void dispose() {
        // The text surface's content is cleared before the superclass releases the figure.
        textRenderer.clearContent();
        super.dispose();
    }

}
