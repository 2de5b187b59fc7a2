/*
 * Shows a label rendered by SvgFigure and aligned by a Position that defaults to LEFT. setPosition
 * maps the side to an SWT indent and re-lays out. setLabel, setFont and setActive forward to the
 * single text surface registered as the renderer. dispose clears that surface before the
 * superclass.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

public class PositionedLabelFigure extends SvgFigure implements PositionableLabel
{
    private StyledTextSurface labelView = TextFactory.createShapeFigure(UIPlugin.getDisplay2(), getOwner());
    private Position position = Position.LEFT;

    public PositionedLabelFigure(ResourceEditPart editPart)
    {
        super(editPart);
        setRenderer(labelView);
    }

    @Override
    public void setPosition(Position position)
    {
        // An unchanged position skips the relayout and repaint.
        if (this.position == position)
        {
            return;
        }
        this.position = position;
        // LEFT and RIGHT map to the SWT constants of the same name, TOP and BOTTOM to SWT.CENTER.
        if (position == Position.LEFT)
        {
            labelView.setIndent(SWT.LEFT);
        }
        else if (position == Position.RIGHT)
        {
            labelView.setIndent(SWT.RIGHT);
        }
        else
        {
            labelView.setIndent(SWT.CENTER);
        }

        updateLayout();
        repaint();
    }

    @Override
    public void setLabel(ParagraphText label)
    {
        labelView.setTarget(label);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font)
    {
        labelView.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active)
    {
        // The label wraps only while the figure is active.
        labelView.setWrap(active);
        super.setActive(active);
    }

    @Override
    public void dispose()
    {
        labelView.clearContent();
        super.dispose();
    }
}
