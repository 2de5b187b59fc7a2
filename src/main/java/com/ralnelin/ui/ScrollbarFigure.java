/*
 * Draws a horizontal scrollbar from two images rotated 90 degrees: a track sized to the figure's
 * bounds, and a thumb placed along the track's "ws-thumb-area" by the margin percentage.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class ScrollbarFigure extends ResourceFigure implements FocusableFigure {

	private final ImageHolder track;
	private final ImageHolder thumb;

	public ScrollbarFigure(ResourceEditPart owner) {
		super(owner);

		track = createImage("scrollbar");
		// Because of the rotation, updateLayout swaps the image's height and width for the
		// preferred size.
		track.setRotation(90);

		thumb = createImage("scrollbar_thumb");
		thumb.setRotation(90);
	}

	@Override
	protected void layoutImages(Rectangle bounds) {
		track.setBoundsSize(bounds);
	}

	@Override
	protected void updateLayout() {
		setPreferredSize(track.getImageData().getHeight(), track.getImageData().getWidth());
	}

	@Override
	public void setText(String newText) {
		// ignore
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle b = getBounds();

		track.paint(g, b.x, b.y);

		Rectangle area = track.measureDisabledText("ws-thumb-area", Rectangle.SINGLETON);
		// The margin is read as a percentage of the free travel: an area 200 wide, a 20-wide thumb
		// and a margin of 50 give (180 / 100) * 50 = 90.
		int thumbMargin = (int) Math
				.round(((area.width - thumb.getDisabledImageData().getWidth()) / 100.0) * getMargin());
		// The thumb is centered vertically on the track image's height.
		thumb.paint(g, b.x + area.x + thumbMargin,
				b.y + ((track.getDisabledImageData().getHeight() - thumb.getDisabledImageData().getHeight()) / 2));
	}

}
