/*
 * Paints one wrapping text surface, vertically centered at the figure's left edge, and sizes the
 * figure to that text plus 2 pixels of width and 8 of height. Content arrives through setIcon,
 * which sets the surface's target, recomputes the preferred size and repaints. setText is ignored.
 * State changes recolor the text gray when DISABLED and otherwise to the figure's foreground,
 * which the constructor sets to blue. dispose clears the surface's content before the superclass
 * disposes.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

/**
 * Displays a label in blue, or in gray when disabled.
 */
public class ColoredLabelFigure extends StyledFigure implements IconHolderFigure {

    /**
     * Instance initializers run after super(owner) returns, so getOwner() is called only once the
     * superclass is constructed.
     */
    private EditableTextSurface label = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

    public ColoredLabelFigure(ResourceEditPart owner) {
        super(owner);
        setForegroundColor(ColorConstants.blue);

        label.setWrap(true);
    }

    @Override
    public void setText(String s) {
        //ignore
    }

    public void setIcon(StyledText2 value) {
        label.setTarget(value);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font f) {
        label.setFont(f);
        super.setFont(f);
    }

    @Override
    public void setActive(boolean active) {
        label.setWrap(active);
        super.setActive(active);
    }

    @Override
    public void setState(State newChange) {
        super.setState(newChange);
        updateColor();
    }

    private void updateColor() {
        // Guards against this running before the label field is initialized, which happens if
        // setState is reached from the superclass constructor.
        if (label == null) return;
        if (getState() == State.DISABLED) {
            label.setColor(ColorConstants.gray);
        } else {
            label.setColor(getForegroundColor());
        }
    }

    @Override
    protected void updateLayout() {
        setPreferredSize(label.getPreferredSize().getExpanded(2, 8));
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle b = getBounds();

        int x = b.x;
        int y = b.y;
        int w = b.width - 1;
        int h = b.height - 1;

        Dimension s = label.getPreferredSize();

        if (getState() == State.DISABLED) {
            graphics.setForegroundColor(ColorConstants.gray);
        } else {
            graphics.setForegroundColor(ColorConstants.blue);
        }
        // Example: bounds height 31 gives h = 30, so a 20-pixel-high text is drawn at y + 5.
        label.paintAt(graphics, x, y + (h - s.height) / 2);
    }

    @Override
    public void dispose() {
        label.clearContent();
        super.dispose();
    }
}
