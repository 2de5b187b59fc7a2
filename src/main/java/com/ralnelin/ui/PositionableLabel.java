package com.ralnelin.ui;

import com.ralnelin.model.Position;

import org.eclipse.draw2d.IFigure;

/**
 * Contract for labelled figures that can be placed on any of the four sides.
 */
public interface PositionableLabel extends IFigure
{
    /**
     * Sets which of the four sides the label is placed on.
     */
    void setPosition(Position position);

    /** Sets the label text rendered alongside the figure. */
    void setLabel(ParagraphText label);
}
