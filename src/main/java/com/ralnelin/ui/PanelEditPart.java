/*
 * Edit part that draws a panel as a RoundedBorderFigure when the model has no skin and as a
 * ToggleFigure otherwise, chosen once at figure creation.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Panel;

import org.eclipse.draw2d.IFigure;

public class PanelEditPart extends WidgetEditPart {

	protected ContainerFigure updateVisibility() {
		if (((Panel) getModelObject()).getSkin() == null) {
			return new RoundedBorderFigure(this);
		} else {
			return new ToggleFigure(this);
		}
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
