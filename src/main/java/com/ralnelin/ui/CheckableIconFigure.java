/*
 * Figure contract that takes an icon and a selected flag.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface CheckableIconFigure extends IFigure
{
    void setIcon(StyledText2 icon);

    void setSelected(boolean selected);
}
