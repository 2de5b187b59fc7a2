/*
 * Freeform layer holding its owning edit part; it runs TextMeasurer.prepareGraphics on each
 * Graphics before the normal layer painting.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.Graphics;

class DiagramLayer extends FreeformLayer {

	final StoryboardEditPart2 owner;

	DiagramLayer(StoryboardEditPart2 ownerEditPart) {
		super();
		owner = ownerEditPart;
	}

	@Override
	public void paint(Graphics graphics) {
		TextMeasurer.prepareGraphics(graphics);

		super.paint(graphics);
	}
}
