/*
 * Paints a slider from a track image and a thumb image, both rotated 90 degrees. The thumb's
 * vertical offset is a margin percentage of the free height. The track is grayed out when the
 * state is DISABLED.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class SliderFigure2 extends ResourceFigure implements SpacerFigure {
	private final ImageHolder track;
	private final ImageHolder thumb;

	public SliderFigure2(ResourceEditPart owner) {
		super(owner);
		track= createImage("slider");
		track.setRotation(90);
		thumb= createImage("slider_thumb");
		thumb.setRotation(90);
	}

	@Override
	protected void layoutImages(Rectangle r) {
		track.setScale(r.width, r.height);
	}

	@Override
	protected void updateLayout() {
		var data= track.getImageData();
		// The image data's height and width are passed in swapped order, to match the 90-degree
		// rotation set in the constructor.
		setPreferredSize(data.getHeight(), data.getWidth());
	}

	@Override
	public void setText(String text) {
		// intentional no-op
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle r= getBounds();

		// The track takes the figure's background color as its foreground unless the state is
		// DISABLED.
		if (getState() == State.DISABLED) {
			g.setForegroundColor(ColorConstants.gray);
		}
		else {
			g.setForegroundColor(getBackgroundColor());
		}
		track.paint(g, r.x, r.y);

		if (getState() == State.DISABLED) {
			g.setForegroundColor(ColorConstants.gray);
		}
		else {
			g.setForegroundColor(ColorConstants.black);
		}
		g.setBackgroundColor(ColorConstants.white);

		int thumbScale= thumb.getDisabledImageData().getHeight();
		double scaleX= 100d;
		// With r.height 120, a 20-pixel thumb and margin 25, y is (100 / 100) * 25 = 25 pixels
		// below the top.
		int y= (int)Math.round((((r.height - thumbScale)) / scaleX) * getMargin());
		int thumbY= r.y + y;

		// Centers the thumb horizontally over the track using their unrotated image widths.
		final int x= (track.getDisabledImageData().getWidth() - thumb.getDisabledImageData().getWidth()) / 2;
		thumb.paint(g, r.x + x, thumbY);
	}

}
