/*
 * Gives the widget a SplitterFigure that takes this edit part as its owner; all other behaviour
 * comes from WidgetEditPart.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * Horizontal splitter; the bar and grip images are shown unrotated (see VSplitterEditPart for the
 * vertical one).
 */
public class HSplitterEditPart extends WidgetEditPart {

	@Override
	protected IFigure createFigure() {
		return new SplitterFigure(this);
	}
}
