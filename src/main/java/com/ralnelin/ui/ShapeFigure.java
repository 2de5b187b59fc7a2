/*
 * Paints a filled shape whose border follows getBorderStyle(). Rounded styles use a corner radius
 * derived from the smaller side, while other styles fill a plain rectangle. The superclass then
 * paints its content on top.
 */
package com.ralnelin.ui;

import com.ralnelin.model.BorderStyle;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class ShapeFigure extends IconLabelFigure {

    private static final int MAX_RADIUS = 35;

    public ShapeFigure(ResourceEditPart owner) {
        super(owner);
    }

	@Override public void setText(String text) {
		// Prevents label rendering for shape
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		int x1 = r.x;
		int y1 = r.y;
		int x2 = r.width - 1;
		int y2 = r.height - 1;

		BorderStyle borderType = getBorderStyle();
		// Radius is about a third of the smaller inner side, capped at 35. For example, bounds of
		// 101 by 61 give min 60, and 120 / 6.4 = 18.75 rounds to 19.
		int r1 = (int) Math.round(2 * Math.min(x2, y2) / 6.4);
		r1 = Math.min(r1, MAX_RADIUS);
		if (borderType == BorderStyle.SOLID_ROUNDED || borderType == BorderStyle.DASHED_ROUNDED) {
			fillRoundRect(graphics, x1, y1, x2, y2, r1, r1);
		} else {
			graphics.fillRectangle(r);
		}
		// Resets opacity so the border is drawn fully opaque.
		graphics.setAlpha(255);

		// Only these three styles draw a border; any other style leaves the fill without an
		// outline.
		if (borderType == BorderStyle.SOLID) {
			drawBorder(graphics, x1, y1, x2, y2);
		} else if (borderType == BorderStyle.SOLID_ROUNDED) {
			drawRoundBorder(graphics, x1, y1, x2, y2, r1, r1);
		} else if (borderType == BorderStyle.DASHED_ROUNDED) {
			graphics.setLineStyle(Graphics.LINE_DASH);
			drawRoundBorder(graphics, x1, y1, x2, y2, r1, r1);
			graphics.setLineStyle(Graphics.LINE_SOLID);
		}

		super.paintFigure(graphics);
	}

}
