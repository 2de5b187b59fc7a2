/*
 * Connects a VLine model to a MarkerFigure2 that createFigure builds once: a null skin gives a
 * VerticalLineFigure and any other skin a VerticalLineFigureAdapter.
 */
package com.ralnelin.ui;

import com.ralnelin.model.VLine;

import org.eclipse.draw2d.IFigure;

public class VLineEditPart extends WidgetEditPart {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected MarkerFigure2 updateVisibility() {
		VLine widget = (VLine) getWidget();
		if (widget.getSkin() == null) {
			return new VerticalLineFigure(this);
		} else {
			return new VerticalLineFigureAdapter(this);
		}
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
