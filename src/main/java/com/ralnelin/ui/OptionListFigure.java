package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * Option list figure whose labels and rendered content are always set together.
 */
public interface OptionListFigure extends IFigure
{
    /**
     * Marks the option at {@code index} as the selected one.
     *
     * @param index selected option position
     */
    void setSelectedIndex(int index);

    /**
     * Sets the option labels and the content rendered for each of them.
     *
     * @param items option labels in declaration order
     * @param images rendered content, one per option
     */
    void setItems(String[] items, StyledText2[] images);

    /**
     * Returns the option labels in declaration order.
     *
     * @return option label values
     */
    String[] getItems();
}
