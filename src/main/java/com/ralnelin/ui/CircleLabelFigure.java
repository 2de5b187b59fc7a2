/*
 * Draws a label inside a filled, outlined oval whose preferred size is a square, so it paints as a
 * circle sized to fit the text. The label is white or black depending on whether the background,
 * combined with the figure's alpha, counts as dark. It is recomputed whenever the background
 * colour or the alpha changes.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class CircleLabelFigure extends StyledFigure implements IconFigure {
    private EditableTextSurface label = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

    public CircleLabelFigure(final ResourceEditPart editPart) {
        super(editPart);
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

    private void updateColors() {
        Color labelColor = isDarkWithAlpha(getBackgroundColor(), getAlpha()) ? ColorConstants.white : ColorConstants.black;
        label.setColor(labelColor);
    }

    @Override
    public void setBackgroundColor(Color color) {
        super.setBackgroundColor(color);
        updateColors();
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        updateColors();
    }

    @Override
    protected void updateLayout() {
        Dimension preferredSize = label.getPreferredSize();
        // The diameter is the longer label side plus 10; a 40x14 label gives a 50x50 figure.
        int radius = Math.max(preferredSize.width, preferredSize.height) + 10;
        setPreferredSize(radius, radius);
    }

    @Override
    public void setText(String text) {
        // Intentionally empty
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle r = getBounds();
        graphics.setLineWidth(2);
        // The oval is inset by 1 and shrunk by 2 so the 2-pixel outline stays inside the bounds;
        // the fill uses the current alpha, and alpha is then forced to 255 so the outline is
        // opaque.
        graphics.fillOval(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
        graphics.setAlpha(255);
        graphics.drawOval(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
        if (isDarkWithAlpha(graphics.getBackgroundColor(), getAlpha())) {
            graphics.setForegroundColor(ColorConstants.white);
        }
        // Without a label target nothing is drawn inside the circle.
        if (label.getTarget() != null) {
            Dimension preferredSize = label.getPreferredSize();
            // Centred on both axes within the full bounds; odd slack is truncated by integer
            // division.
            label.paintAt(graphics, r.x + (r.width - preferredSize.width) / 2, r.y + (r.height - preferredSize.height) / 2);
        }
    }

    @Override
    public void dispose() {
        label.clearContent();
        super.dispose();
    }
}
