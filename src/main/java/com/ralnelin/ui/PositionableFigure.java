/*
 * Contract for a toggleable figure taking labeled styled items, a position and a rotation, and
 * returning its item labels.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;

import org.eclipse.draw2d.IFigure;

public interface PositionableFigure extends ToggleableFigure, IFigure {
    public void setPosition(Position position);

    public void setRotation(int rotation);

    public void setItems(String[] labels, StyledText2[] values);

    public String[] getItems();
}
