/*
 * Edit part for a placeholder widget, drawn as an ImageFigure2 without a skin and a TextFigure2
 * otherwise. Its text is parsed by TextFactory.parseText and passed to the figure's setIcon.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Placeholder;

import org.eclipse.draw2d.IFigure;

/**
 * Placeholder edit part.
 * 
 */
public class PlaceholderEditPart extends WidgetEditPart {

	protected IconDecoratedFigure updateVisibility() {
		if (((Placeholder) getModelObject()).getSkin() == null) {
			return new ImageFigure2(this);
		} else {
			return new TextFigure2(this);
		}
	}

	@Override
	protected void setFigureText(String text) {
		((IconDecoratedFigure) getFigure()).setIcon(TextFactory.parseText(text, this));
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
