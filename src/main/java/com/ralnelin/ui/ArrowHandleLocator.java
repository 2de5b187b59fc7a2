/*
 * Starts from the reference figure's bounds shrunk by one pixel, so the right and bottom corners
 * fall on the last pixel inside the figure rather than just past it. Those bounds are carried
 * through absolute coordinates into the handle's coordinate system. The requested corner is then
 * picked, and the handle's preferred size is centred on it. A corner outside the four accepted
 * values raises IllegalArgumentException on every relocation, not at construction.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Centres a handle on one corner of the reference figure (an end of an arrow).
 */
public class ArrowHandleLocator implements Locator {

	private final IFigure reference;
	private final int corner;

	/**
	 * corner is PositionConstants.NORTH_WEST, NORTH_EAST, SOUTH_WEST or SOUTH_EAST.
	 */
	public ArrowHandleLocator(IFigure reference, int corner) {
		this.reference = reference;
		this.corner = corner;
	}

	public void relocate(IFigure target) {
		Rectangle bounds = reference.getBounds().getResized(-1, -1);
		reference.translateToAbsolute(bounds);
		target.translateToRelative(bounds);
		Point point;
		switch (corner) {
			case PositionConstants.NORTH_WEST :
				point = bounds.getTopLeft();
				break;
			case PositionConstants.NORTH_EAST :
				point = bounds.getTopRight();
				break;
			case PositionConstants.SOUTH_WEST :
				point = bounds.getBottomLeft();
				break;
			case PositionConstants.SOUTH_EAST :
				point = bounds.getBottomRight();
				break;
			default :
				throw new IllegalArgumentException("corner " + corner); //$NON-NLS-1$
		}
		Dimension size = target.getPreferredSize();
		// For example a 10x10 handle on the corner (50,20) gets the bounds (45,15,10,10).
		target.setBounds(new Rectangle(point.x - size.width / 2, point.y - size.height / 2, size.width, size.height));
	}
}
