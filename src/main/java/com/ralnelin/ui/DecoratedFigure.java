/*
 * Figure that hands its Graphics to TextMeasurer.prepareGraphics before normal painting, so that
 * setup covers its own, child and border painting.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;

class DecoratedFigure extends Figure {

	final StoryboardEditPart3 owner;

	DecoratedFigure(StoryboardEditPart3 owner) {
		this.owner = owner;
	}

	@Override
	public void paint(Graphics graphics) {
		TextMeasurer.prepareGraphics(graphics);
		super.paint(graphics);
	}
}
