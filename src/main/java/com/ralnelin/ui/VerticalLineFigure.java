/*
 * Draws a 2-pixel vertical line centered in the figure bounds, with a fixed preferred size of 6 by
 * 100 pixels.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class VerticalLineFigure extends StyledFigure implements MarkerFigure2 {
	private static final int PREFERRED_WIDTH= 6;

	public VerticalLineFigure(ResourceEditPart owner) {
		super(owner);
		setPreferredSize(PREFERRED_WIDTH, 100);
	}

	@Override
	public void setText(String text) {
		// intentional no-op
	}

	@Override
	protected void updateLayout() {
		// no-op
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle r= getBounds();
		int startX= r.x, startY= r.y, width= r.width - 1, height= r.height - 1;

		// draw a vertical line
		g.setLineWidth(2);
		// For a 6-pixel-wide figure, width is 5, so the line sits at startX + 1 + 2.
		g.drawLine(startX + 1 + width / 2, startY, startX + 1 + width / 2, startY + height);
	}

}
