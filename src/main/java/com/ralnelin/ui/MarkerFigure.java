/*
 * Marker interface without members; figures are tagged by type alone.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface MarkerFigure extends IFigure {}
