/*
 * Icon-widget edit part whose figure is always a new ShapeFigure.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public class SeparatorEditPart extends IconWidgetEditPart {

	protected ShapeFigure updateVisibility() {
		return new ShapeFigure(this);
	}
	
	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
