/*
 * One factory method that receives the widget's figure and model and returns the marker figure for
 * it.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import org.eclipse.draw2d.IFigure;

/**
 * Makes the figure that marks a widget's note on the note layer.
 */
public interface HandleTool {

	IFigure createNoteFigure(IFigure widgetFigure, Widget widget);
}
