package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * Marks scratch-out figures.
 */
public interface ScratchMarker extends IFigure {}
