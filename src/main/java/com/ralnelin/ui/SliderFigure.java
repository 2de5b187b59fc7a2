/*
 * Draws a slider: a track image scaled to the bounds, then a thumb placed along it by the margin
 * percentage. When the state is DISABLED, both are stroked gray; otherwise the track uses the
 * background color and the thumb black.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class SliderFigure extends ResourceFigure implements ResizableFigure {

	private final ImageHolder track;
	private final ImageHolder thumb;

	public SliderFigure(ResourceEditPart owner) {
		super(owner);

		track = createImage("slider");
		thumb = createImage("slider_thumb");
	}

	@Override
	protected void layoutImages(Rectangle bounds) {
		track.setScale(bounds.width, bounds.height);
	}

	@Override
	protected void updateLayout() {
		setPreferredSize(track.getSize());
	}

	@Override
	public void setText(String newText) {
		// ignore
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle b = getBounds();

		if (getState() == State.DISABLED) {
			g.setForegroundColor(ColorConstants.gray);
		} else {
			// The track's stroke uses the figure's background color, not a fixed color.
			g.setForegroundColor(getBackgroundColor());
		}
		track.paint(g, b.x, b.y);

		if (getState() == State.DISABLED) {
			g.setForegroundColor(ColorConstants.gray);
		} else {
			g.setForegroundColor(ColorConstants.black);
		}
		// The thumb is always filled white, whatever the state.
		g.setBackgroundColor(ColorConstants.white);
		// A width of 200, a 20-wide thumb and a margin of 25 give (180 / 100) * 25 = 45, so the
		// thumb is drawn at x+45.
		int thumbMargin = (int) Math.round(((b.width - thumb.getDisabledImageData().getWidth()) / 100.0) * getMargin());
		thumb.paint(g, b.x + thumbMargin,
				b.y + ((track.getImageData().getHeight() - thumb.getDisabledImageData().getHeight()) / 2));
	}

}
