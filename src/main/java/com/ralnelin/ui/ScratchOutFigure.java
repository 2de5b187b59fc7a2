/*
 * Paints the "scratchout" image scaled to the figure bounds. The preferred size is the image's
 * unscaled size, and no label text is rendered.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Draws a scratch-out image scaled to the figure bounds.
 */
public class ScratchOutFigure extends ResourceFigure implements ScratchMarker {

    public ScratchOutFigure(ResourceEditPart owner) {
        super(owner);
    }

	private ImageHolder scratchImage = createImage("scratchout");

	@Override
	protected void layoutImages(Rectangle target) {
		scratchImage.setScale(target.width, target.height);
	}

	@Override
	protected void updateLayout() {
		setPreferredSize(scratchImage.getImageData().getWidth(), scratchImage.getImageData().getHeight());
	}

	@Override public void setText(String text) {
		// Prevents label rendering
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		// The background colour is set to the foreground colour just before the image is painted.
		graphics.setBackgroundColor(graphics.getForegroundColor());
        scratchImage.paint(graphics, r.x, r.y);
	}

}
