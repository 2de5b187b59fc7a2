/*
 * Supplies a figure whose paint draws a blue fill and a dashed blue outline over its whole bounds;
 * a new hotspot starts at a preferred size of 100 by 40 pixels.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * Hotspot: an invisible clickable area of the screen, shown in the editor as a translucent box
 * with a dashed outline.
 */
public class HotspotEditPart extends WidgetEditPart {

	@Override
	protected IFigure createFigure() {
		return new HotspotFigure();
	}

	static class HotspotFigure extends Figure {

		HotspotFigure() {
			setPreferredSize(100, 40);
		}

		@Override
		protected void paintFigure(Graphics g) {
			Rectangle r = getBounds().getCopy();
			// Alpha runs from 0 to 255: the fill at 40 stays faint so whatever lies beneath shows
			// through, while the outline at 160 stands out clearly.
			g.setAlpha(40);
			g.setBackgroundColor(ColorConstants.blue);
			g.fillRectangle(r);
			g.setAlpha(160);
			g.setForegroundColor(ColorConstants.blue);
			g.setLineStyle(SWT.LINE_DASH);
			// The outline is drawn inside the bounds, so it is one pixel smaller.
			g.drawRectangle(r.x, r.y, r.width - 1, r.height - 1);
		}
	}
}
