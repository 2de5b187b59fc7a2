/*
 * Contract for finding the figure at a point and for binding figures to, or unbinding them from,
 * Screen models.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;

import org.eclipse.draw2d.IFigure;

/**
 * Manages the figures that display screens
 */
public interface ScreenFigureMapper {

	public IFigure findFigureAt(int x, int y);

	public void bindScreen(IFigure screenFigure, Screen screen);

	public void unbindFigure(IFigure screen);

}
