/*
 * Shows a link widget as one label, picking the figure type by whether a skin is set, and passes
 * the parsed text to that figure.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Link;

import org.eclipse.draw2d.IFigure;

/**
 * {@link Link} edit part.
 * 
 */
public class LinkEditPart extends WidgetEditPart {
	protected IconHolderFigure buildFigure() {
		if (((Link) getWidget()).getSkin() == null) {
			return new ColoredLabelFigure(this);
		} else {
			return new HighlightedLabelFigure(this);
		}
	}

	@Override
	protected void setFigureText(String text) {
		((IconHolderFigure) getFigure()).setIcon(TextFactory.parseText(text, this));
	}

	@Override
	protected IFigure createFigure() {
		return buildFigure();
	}
}
