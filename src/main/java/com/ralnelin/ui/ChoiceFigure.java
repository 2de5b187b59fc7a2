package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * A figure showing a list of items, one of which is selected.
 */
public interface ChoiceFigure extends IFigure {
    /**
     * Marks which of the current items is shown as selected.
     */
    void setSelectedIndex(int index);

    void setItems(String[] labels, StyledText2[] values);

    String[] getItems();
}
