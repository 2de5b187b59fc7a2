/*
 * Marker figure interface with no methods of its own.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface HoverableFigure extends IFigure
{
}
