/*
 * Shows a map widget, using a MapFigure when no skin is set and a PlainFigure otherwise.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Map;

import org.eclipse.draw2d.IFigure;

/**
 * GEF edit part for {@link Map} model objects.
 * 
 */
public class MapEditPart extends WidgetEditPart {
	protected ScrollableFigure buildFigure() {
		if (((Map) getWidget()).getSkin() == null) {
			return new MapFigure(this);
		} else {
			return new PlainFigure(this);
		}
	}

	@Override
	protected IFigure createFigure() {
		return buildFigure();
	}
}
