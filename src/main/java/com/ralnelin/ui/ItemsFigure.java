package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * Contract for figures that render a collection of string items.
 */
public interface ItemsFigure extends IFigure
{
    /** Sets the item labels and the content rendered for each of them. */
    void setItems(String[] options, StyledText2[] images);

    /** Returns the item labels. */
    String[] getItems();
}
