package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * Marker interface for cover-flow figures.
 */
public interface CoverFlowMarker extends IFigure
{
}
