/*
 * Figure contract, also toggleable, with a single setIcon taking styled text.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface ImageHolderFigure extends ToggleableFigure, IFigure
{
    void setIcon(StyledText2 icon);
}
