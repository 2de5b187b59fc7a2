package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface StyledItemsFigure extends IFigure
{
    /** Sets the item labels and the content rendered for each of them. */
    void setItems(String[] options, StyledText2[] images);

    /**
     * Sets the font style used when drawing the items.
     */
    void setFontStyle(Drawable fontStyle);

    void setSelectedIndex(int index);

    /** Returns the item labels. */
    String[] getItems();
}
