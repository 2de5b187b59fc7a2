package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * Marker interface for cross-out figures.
 */
public interface CrossOutMarker extends IFigure
{
}
