/*
 * Figure contract combining ToggleableFigure with the draw2d figure interface.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface ContainerFigure extends ToggleableFigure, IFigure
{
}
