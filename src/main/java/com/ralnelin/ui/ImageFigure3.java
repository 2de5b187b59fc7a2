/*
 * Paints an image figure that keeps a 100 by 100 default size and may carry a caption centered
 * over it. There are three cases. A URL with no image draws a not-found label. An image is drawn
 * inset by the border width, first through an ExportRenderer when one is available and otherwise
 * with drawImage. With neither, it draws a filled, framed placeholder crossed by two diagonals. In
 * the last two cases a non-empty caption is painted in black on a white rounded box outlined in
 * light gray. setValue sets the caption and re-fixes its wrap width. setImage repaints only when
 * the instance changes.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.net.URL;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class ImageFigure3 extends StyledFigure {
    public static final Dimension DEFAULT_SIZE = new Dimension(100, 100);

    public static final int BORDER_WIDTH = 2;
    private Image image;

    /**
     * Caption surface, centered by the constructor, fed by setValue and cleared in dispose.
     */
    private EditableTextSurface valueEditor = TextFactory.createImageFigure(UIPlugin.getDisplay2(), getOwner());

    private URL imageUrl;

    public ImageFigure3(ResourceEditPart owner) {
        super(owner);
        setPreferredSize(DEFAULT_SIZE);
        valueEditor.setIndent(SWT.CENTER);
    }

    public Image getImage() {
        return image;
    }

    @Override
    protected void updateLayout() {
        // Wrap the text at its own preferred width
        if (valueEditor.getTarget() != null && !((StyledText2) valueEditor.getTarget()).isEmpty()) {
            // The width measured with -1 becomes the max width, so a later paint keeps the caption
            // on the lines it was measured with.
            Dimension size = valueEditor.getPreferredSizeForWidth(-1);
            valueEditor.setMaxWidth(size.width);
        }
    }

    public void setValue(StyledText2 text) {
        valueEditor.setTarget(text);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font f) {
        valueEditor.setFont(f);
        super.setFont(f);
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        super.paintFigure(graphics);

        Rectangle b = getBounds();

        int x = b.x;
        int y = b.y;
        int w = b.width - 1;
        int h = b.height - 1;

        // A URL with no image is the not-found case; the caption is not drawn then.
        if (getImage() == null && imageUrl != null) {
            // Draws rectangle with text in it
            drawLabel(graphics, b, "Image not found", "Not found");
        } else {
            if (getImage() != null) {
                boolean painted = false;
                // Example: with a border the image's top-left lands at (x + 2, y + 2); without one
                // it lands at (x, y).
                int borderWidth = hasBorder() ? BORDER_WIDTH : 0;
                if (imageUrl != null) {
                    // URL-based drawing is tried only when a URL is set and the graphics adapts to
                    // an ExportRenderer. An IOException leaves painted false, so drawImage below
                    // still runs.
                    ExportRenderer renderer = (ExportRenderer) TextMeasurer.adapt(graphics, ExportRenderer.class);

                    if (renderer != null) {
                        try {
                            renderer.drawImageFromUrl(getImage(), x + borderWidth, y + borderWidth, imageUrl);
                            painted = true;
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }

                if (!painted) {
                    graphics.drawImage(getImage(), x + borderWidth, y + borderWidth);
                }

                if (hasBorder()) {
                    drawBorder(graphics, x, y, w, h);
                }
            } else {
                // With neither image nor URL, fills the bounds with the background color, frames
                // them and draws both diagonals one pixel inside the frame, forming an X.
                graphics.fillRectangle(b);
                drawBorder(graphics, x, y, w, h);
                drawLine(graphics, x + 1, y + 1, x + w - 1, y + h - 1);
                drawLine(graphics, (x + w) - 1, y + 1, x + 1, y + h - 1);
            }

            if (valueEditor.getTarget() != null && !((StyledText2) valueEditor.getTarget()).isEmpty()) {
                Dimension size = valueEditor.getPreferredSize();

                // White rounded box behind the centered text
                Rectangle rect = Rectangle.SINGLETON;
                // rect is the shared Rectangle.SINGLETON, so these writes overwrite it and it is
                // used only within this block. Example with w = h = 99 and a 40 by 14 caption: the
                // box is at (x + 19, y + 39) and is 60 by 20, reaching 10 pixels past each side of
                // the text, whose origin is (x + 29, y + 42).
                rect.x = x + (w - size.width) / 2 - size.height / 2 - 3;
                rect.y = y + (h - size.height) / 2 - 3;
                rect.width = size.width + size.height + 6;
                rect.height = size.height + 6;

                // Arc size is text height plus 4, so a 14-pixel caption gets 18-pixel arcs on a
                // 20-pixel-high box, giving nearly round ends.
                int arcWidth = size.height + 3 + 1;
                int arcHeight = size.height + 3 + 1;

                graphics.setBackgroundColor(ColorConstants.white);
                fillRoundRect(graphics, rect.x, rect.y, rect.width, rect.height, arcWidth, arcHeight);

                // Text centered over the image
                graphics.setForegroundColor(ColorConstants.black);
                valueEditor.paintAt(graphics, x + (w - size.width) / 2, y + (h - size.height) / 2);

                graphics.setForegroundColor(ColorConstants.lightGray);
                graphics.setLineWidth(1);
                graphics.drawRoundRectangle(rect, arcWidth, arcHeight);
            }
        }
    }

    public void setImage(Image image) {
        // The same instance means nothing to revalidate or repaint.
        if (this.image == image) {
            return;
        }

        this.image = image;

        revalidate();
        repaint();
    }

    public void setImageUrl(URL url) {
        // Only stores the URL; nothing is revalidated or repainted here, so the next paint picks
        // it up.
        this.imageUrl = url;
    }

    @Override
    public void setText(String s) {
        // ignore
    }

    @Override
    public void dispose() {
        valueEditor.clearContent();
        super.dispose();
    }
}
