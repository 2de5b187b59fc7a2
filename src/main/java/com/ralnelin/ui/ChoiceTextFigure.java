/*
 * Contract for a figure holding labeled styled items, a selected index and a text alignment, with
 * the labels readable back.
 */
package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.IFigure;

public interface ChoiceTextFigure extends IFigure {
    void setSelectedIndex(int index);

    void setAlignment(TextAlignment textAlignment);

    void setItems(String[] labels, StyledText2[] values);

    String[] getItems();
}
