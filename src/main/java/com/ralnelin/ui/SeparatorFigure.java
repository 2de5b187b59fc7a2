/*
 * Draws a 2-pixel horizontal line through the middle of its bounds, with a fixed 100 by 6
 * preferred size; layout updates and text are ignored.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class SeparatorFigure extends StyledFigure implements HoverableFigure {

	private static final int PREFERRED_HEIGHT = 6;

	public SeparatorFigure(ResourceEditPart owner) {
		super(owner);

		setPreferredSize(100, PREFERRED_HEIGHT);
	}

	@Override
	protected void updateLayout() {
		// ignore
	}

	@Override
	public void setText(String newText) {
		// ignore
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle b = getBounds();
		int x = b.x;
		int y = b.y;
		int w = b.width - 1;
		int h = b.height - 1;
		g.setLineWidth(2);
		// A height of 6 gives h = 5 and h/2 = 2, so the line is drawn at y+3.
		g.drawLine(x, y + 1 + h / 2, x + w, y + 1 + h / 2);
	}

}
