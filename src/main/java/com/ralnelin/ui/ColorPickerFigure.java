/*
 * Shows a color-picker image whose preferred width is the image's own width and whose preferred
 * height is one font line, so it lines up with a row of text.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class ColorPickerFigure extends ResourceFigure implements SelectableFigure
{
    private final ImageHolder colorPicker;

    public ColorPickerFigure(ResourceEditPart editPart)
    {
        super(editPart);
        colorPicker = createImage("color_picker");
    }

    @Override
    protected void updateLayout()
    {
        int width = colorPicker.getImageData().getWidth();
        // The height is taken from the font, not from the image.
        int height = getPainter().getFontHeight(getFont());

        setPreferredSize(width, height);
    }

    @Override
    public void setText(String text)
    {
    }

    @Override
    protected void paintFigure(Graphics g)
    {
        Rectangle rect = getBounds();
        int x = rect.x;
        int y = rect.y;

        // Painted at the top-left; layoutImages sizes the image to the bounds beforehand.
        colorPicker.paint(g, x, y);
    }

    @Override
    protected void layoutImages(Rectangle rect)
    {
        colorPicker.setBoundsSize(rect);
    }
}
