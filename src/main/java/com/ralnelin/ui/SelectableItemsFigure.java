package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface SelectableItemsFigure extends IFigure
{
    /**
     * Marks the item at index as the selected one.
     */
    void setSelectedIndex(int index);

    /** Replaces the item list. */
    void setItems(String[] values, StyledText2[] images);

    /** Returns the item list. */
    String[] getItems();
}
