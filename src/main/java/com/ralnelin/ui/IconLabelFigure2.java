/*
 * Paints one icon label through the SvgFigure renderer hook. The text surface is registered with
 * setRenderer at construction. setIcon changes its content and re-lays out the figure. SvgFigure
 * calls paintItem, which centers the label vertically in the given rectangle.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

public class IconLabelFigure2 extends SvgFigure implements CheckableIconFigure, FigurePainter
{
    private EditableTextSurface iconLabel = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

    public IconLabelFigure2(ResourceEditPart editPart)
    {
        super(editPart);
        // Registers the single surface so SvgFigure routes item painting through it.
        setRenderer(iconLabel);
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Nothing is stored; the figure is only repainted.
        repaint();
    }

    @Override
    public void setText(String text)
    {
    }

    @Override
    public void setIcon(StyledText2 text)
    {
        iconLabel.setTarget(text);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font)
    {
        iconLabel.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active)
    {
        iconLabel.setWrap(active);
        super.setActive(active);
    }

    @Override
    public void dispose()
    {
        iconLabel.clearContent();
        super.dispose();
    }

    @Override
    protected void paintItem(Graphics g, RectElement rc, int index)
    {
        Dimension dim = iconLabel.getPreferredSize();
        // Centers vertically in float arithmetic, then truncates, e.g. y 10, height 30, text 15
        // gives (int) 17.5 = 17; index is ignored.
        iconLabel.paintAt(g, (int) rc.getX(), (int) (rc.getY() + (rc.getHeight() - dim.height) / 2.0F));
    }
}
