/*
 * Paints a video player as a background image, fitted to the figure bounds, with a play button
 * image centered above a 30-pixel strip at the bottom.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class VideoPlayerFigure extends ResourceFigure implements BorderFigure {
	private final ImageHolder background, playButton;

	public VideoPlayerFigure(ResourceEditPart owner) {
		super(owner);
		background= createImage("videoplayer");
		playButton= createImage("videoplayer_play");

		setPreferredSize(300, 200);
	}

	@Override
	protected void updateLayout() {
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle r= getBounds();

		background.paint(g, r.x, r.y);
		int x= r.x + (background.getDisabledImageData().getWidth() - playButton.getDisabledImageData().getWidth()) / 2;
		// With a 200-pixel background and a 60-pixel button, y is r.y + (200 - 30 - 60) / 2 = r.y
		// + 55.
		int y= r.y + (background.getDisabledImageData().getHeight() - 30 - playButton.getDisabledImageData().getHeight()) / 2;

		// The button is skipped when the background is too small to place it past the top-left
		// corner.
		if (x > r.x && y > r.y) {
			playButton.paint(g, x , y);
		}
	}

	@Override
	protected void layoutImages(Rectangle r) {
		background.setBoundsSize(r);
	}

	@Override
	public void setText(String text) {
	}
}
