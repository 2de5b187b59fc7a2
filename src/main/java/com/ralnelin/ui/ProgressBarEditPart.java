/*
 * Edit part for a progress bar, drawn as a ProgressBarFigure when the model has no skin and as a
 * BasicFigure otherwise. The choice is made once when the figure is created, and no notifications
 * are handled here.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ProgressBar;

import org.eclipse.draw2d.IFigure;

/**
 * Progress bar edit part.
 * 
 */
public class ProgressBarEditPart extends WidgetEditPart {

	protected MarkerFigure updateVisibility() {
		if (((ProgressBar) getModelObject()).getSkin() == null) {
			return new ProgressBarFigure(this);
		} else {
			return new BasicFigure(this);
		}
	}
	
	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
