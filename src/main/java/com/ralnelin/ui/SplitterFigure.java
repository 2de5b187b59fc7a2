/*
 * Draws a splitter bar image scaled to the bounds, with a grip image centered on it; the preferred
 * size comes from the bar image, and text is ignored.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class SplitterFigure extends ResourceFigure implements DraggableFigure {

	private final ImageHolder splitterBar;
	private final ImageHolder grip;

	public SplitterFigure(ResourceEditPart owner) {
		super(owner);

		this.splitterBar = createImage("splitter");
		this.grip = createImage("splitter_grip");
	}

	@Override
	protected void layoutImages(Rectangle bounds) {
		splitterBar.setScale(bounds.width, bounds.height);
	}

	@Override
	protected void updateLayout() {
		setPreferredSize(splitterBar.getSize());
	}

	@Override
	public void setText(String newText) {
		// ignore
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle b = getBounds();
		splitterBar.paint(g, b.x, b.y);

		// The grip is centered using both images' disabled image sizes: an 8-high bar 100 wide and
		// a 20x4 grip give offsets of 40 and 2.
		grip.paint(g, b.x + ((splitterBar.getDisabledImageData().getWidth() - grip.getDisabledImageData().getWidth()) / 2),
				b.y + ((splitterBar.getDisabledImageData().getHeight() - grip.getDisabledImageData().getHeight()) / 2));
	}

}
