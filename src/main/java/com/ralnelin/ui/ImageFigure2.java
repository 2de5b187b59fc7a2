package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

/**
 * Draws an image placeholder with an optional icon text in the middle.
 */
public class ImageFigure2 extends StyledFigure implements IconDecoratedFigure {

    /**
     * Field initializers run after super(owner) returns and before the rest of this body, so
     * imageRenderer already exists on the next line.
     */
    public ImageFigure2(ResourceEditPart owner) {
        super(owner);
        setPreferredSize(100, 100);
        imageRenderer.setIndent(SWT.CENTER);
    }

    private EditableTextSurface imageRenderer = TextFactory.createImageFigure(UIPlugin.getDisplay2(),
            getOwner());

    /**
     * Updates the preferred size of the figure.
     */
    @Override protected void updateLayout() {
        // Only an icon whose isEmpty() is false is sized here. A null icon or an empty one keeps
        // the fixed 100 by 100 size.
        StyledText2 icon = (StyledText2) imageRenderer.getTarget();
        if (icon == null || icon.isEmpty()) {
            setPreferredSize(100, 100);
        } else {
            Dimension preferredSize = imageRenderer.getPreferredSizeForWidth(-1);
            imageRenderer.setMaxWidth(preferredSize.width);
            // getExpanded adds 20 to each dimension, so a 60x14 icon text gives a 80x34 figure.
            setPreferredSize(preferredSize.getExpanded(20, 20));
        }
    }

    /**
     * @see com.ralnelin.ui.StyledFigure#setText(java.lang.String)
     */
    @Override public void setText(String text) {
        // Prevents label rendering for image.
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.IconDecoratedFigure#setIcon(com.ralnelin.ui.StyledText2)
     */
    public void setIcon(StyledText2 data) {
        imageRenderer.setTarget(data);
        updateLayout();
        repaint();
    }

    /**
     * Propagates the new font to the text renderer of this figure.
     */
    @Override public void setFont(Font f) {
        imageRenderer.setFont(f);
        super.setFont(f);
    }

    @Override protected void paintFigure(Graphics graphics) {
        Rectangle r = getBounds();
        int x1 = r.x;
        int y1 = r.y;
        // x2 and y2 are extents measured from x1 and y1, not absolute coordinates; the lines below
        // add x1 and y1 back.
        int x2 = r.width - 1;
        int y2 = r.height - 1;

        graphics.fillRectangle(r);
        drawBorder(graphics, x1, y1, x2, y2);

        drawLine(graphics, x1 + 1, y1 + 1, x1 + x2 - 1, y1 + y2 - 1);
        drawLine(graphics, x1 + x2 - 1, y1 + 1, x1 + 1, y1 + y2 - 1);

        StyledText2 icon = (StyledText2) imageRenderer.getTarget();
        if (icon != null && !icon.isEmpty()) {
            Dimension size = imageRenderer.getPreferredSize();
            // The text backing is filled before painting the text, so the diagonals do not show
            // through it. It extends 3 px on every side, for example 40x14 text on a 100x100
            // figure gets a 46x20 box at offset (26, 39).
            graphics.fillRectangle(x1 + (x2 - size.width) / 2 - 3,
                    y1 + (y2 - size.height) / 2 - 3, size.width + 6,
                    size.height + 6);
            imageRenderer.paintAt(graphics, x1 + (x2 - size.width) / 2, y1 + (y2 - size.height) / 2);
        }
    }

    @Override public void dispose() {
        imageRenderer.clearContent();
        super.dispose();
    }

}
