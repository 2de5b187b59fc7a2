/*
 * Attaches two text surfaces to the SVG base as renderers, so the base's item at index 0 receives
 * the left text and the item at index 1 receives the right text. setEndpoints replaces both texts
 * at once and reruns the layout; setEnabledState flips a flag and also reruns the layout when the
 * value changes. Each label keeps its own font, which setFont updates together.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

/**
 * Two text labels drawn into the rendered items at index 0 and 1. Each is painted only when its
 * styled text reports isEmpty() false.
 */
public class DualLabelFigure extends SvgFigure implements EndpointFigure {
    private EditableTextSurface leftLabel = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
    private EditableTextSurface rightLabel = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
    private boolean selected = true;

    public DualLabelFigure(final ResourceEditPart editPart) {
        super(editPart);
        // The array order fixes which label belongs to which item index in paintItem.
        setRenderers(new EditableTextSurface[]{leftLabel, rightLabel});
    }

    @Override
    public void setFont(Font font) {
        leftLabel.setFont(font);
        rightLabel.setFont(font);
        super.setFont(font);
    }

    public final void setEnabledState(boolean enabledState) {
        if (this.selected != enabledState) {
            this.selected = enabledState;
            updateLayout();
            repaint();
        }
    }

    public void setEndpoints(StyledText2 leftName, StyledText2 rightName) {
        leftLabel.setTarget(leftName);
        rightLabel.setTarget(rightName);
        updateLayout();
        repaint();
    }

    @Override
    protected void paintItem(Graphics graphics, RectElement item, int index) {
        if (index == 0) {
            if (!(((StyledText2) leftLabel.getTarget()).isEmpty())) {
                Dimension preferredSize = leftLabel.getPreferredSize();
                // The left text is centred on both axes, using float division and then truncation.
                float x = item.getX() + (item.getWidth() - preferredSize.width) / 2.0F;
                float y = item.getY() + (item.getHeight() - preferredSize.height) / 2.0F;
                leftLabel.paintAt(graphics, (int) x, (int) y);
            }
        } else if (index == 1) {
            if (!(((StyledText2) rightLabel.getTarget()).isEmpty())) {
                Dimension preferredSize = rightLabel.getPreferredSize();
                float y = item.getY() + (item.getHeight() - preferredSize.height) / 2.0F;
                // The right text starts at the item's left edge and is centred only vertically;
                // indices other than 0 and 1 paint nothing.
                rightLabel.paintAt(graphics, (int) item.getX(), (int) y);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        leftLabel.clearContent();
        rightLabel.clearContent();
    }
}
