/*
 * Figure contract with a single setIcon taking styled text.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface IconHolderFigure extends IFigure
{
    void setIcon(StyledText2 icon);
}
