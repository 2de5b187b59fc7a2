/*
 * Edit part whose figure is always a new BlankFigure; it adds no text, notification or refresh
 * handling.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * Image edit part.
 * 
 */
public class ImageEditPart2 extends WidgetEditPart {

	protected BlankFigure updateVisibility() {
		return new BlankFigure(this);
	}
	
	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
