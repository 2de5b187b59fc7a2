/*
 * An orange overlay that, while highlighted, paints a translucent fill over its bounds and
 * otherwise paints nothing. setHighlighted repaints only on a real change.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;

public class HighlightFigure extends StyledFigure {

	private boolean highlighted;

	public HighlightFigure(ResourceEditPart owner) {
		super(owner);

		setPreferredSize(80, 30);
		setBackgroundColor(ColorConstants.orange);
	}

	@Override
	protected void updateLayout() {
		// ignore
	}

	public void setHighlighted(boolean value) {
		if (value != this.highlighted) {
			this.highlighted = value;
			repaint();
		}
	}

	@Override
	public void setText(String newText) {
		// ignore
	}

	@Override
	protected void paintFigure(Graphics g) {
		if (highlighted) {
			// An alpha of 100 out of 255 lets the content underneath show through the orange.
			g.setAlpha(100);
			g.fillRectangle(getBounds());
		}
	}

}
