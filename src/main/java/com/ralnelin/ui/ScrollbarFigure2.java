/*
 * Paints a vertical scroll bar from two images, a track and a thumb. The track image's size sets
 * the preferred size, and layout fits the track to the figure bounds. When painting, the thumb is
 * placed along the track at the percentage given by the margin and centered across the track's
 * width. setEnabledState toggles the thumb flag, and when it is off nothing at all is painted.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A vertical scroll bar with an optional thumb.
 */
public class ScrollbarFigure2 extends ResourceFigure implements ToggleableFigure {
	protected final ImageHolder track, thumb;
	protected boolean thumbVisible= true;

	public ScrollbarFigure2(ResourceEditPart owner) {
		super(owner);
		track= createImage("scrollbar");
		thumb= createImage("scrollbar_thumb");
	}

	public final void setEnabledState(boolean enable) {
		if (thumbVisible != enable) {
			thumbVisible= enable;
			updateLayout();
			repaint();
		}
	}

	@Override
	protected void layoutImages(Rectangle r) {
		track.setBoundsSize(r);
	}

	@Override
	protected void updateLayout() {
		setPreferredSize(track.getSize());
	}

	@Override
	public void setText(String text) {
		// intentional no-op
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle r= getBounds();
		paintContents(g, r.x, r.y);
	}

	protected void paintContents(Graphics g, int startX, int startY) {
		if (thumbVisible) {
			g.setBackgroundColor(ColorConstants.white);

			track.paint(g, startX, startY);

			Rectangle d= Rectangle.SINGLETON;
			// The thumb's vertical range comes from d's y and height, so d must be filled here
			// before the arithmetic below reads it.
			track.measureDisabledText("ws-thumb-area", d);

			// paint the thumb
			int thumbScale= thumb.getDisabledImageData().getHeight();
			double scaleX= 100d;
			// The margin acts as a 0-100 percentage of the free travel: with d.height 200, a
			// 20-pixel thumb and margin 50, y is (180 / 100) * 50 = 90.
			int y= (int)Math.round(((double)(d.height - thumbScale) / scaleX) * getMargin());
			int thumbY= startY + d.y + y;
			g.setAlpha(255);

			// Centers the thumb across the track: a 16-pixel track and a 10-pixel thumb give x =
			// 3.
			final int x= (track.getDisabledImageData().getWidth() - thumb.getDisabledImageData().getWidth()) / 2;
			thumb.paint(g, startX + x, thumbY);
		}
	}

	protected int getTrackLength() {
		return track.getImageData().getWidth();
	}

}
