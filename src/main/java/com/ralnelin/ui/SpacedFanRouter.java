package com.ralnelin.ui;

import org.eclipse.draw2d.FanRouter;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Ray;

/**
 * Fan router with its own collision handling, used with Draw2D 3.15.
 */
class SpacedFanRouter extends FanRouter {
	
	/**
	 * Inserts a bendpoint that offsets the connection with the given index
	 * from the midpoint between its end points.
	 * 
	 * @param points PointList
	 * @param index int
	 */
	@Override
	protected void handleCollision(PointList points, int index) {
		// If the target is the same as the source return immediately
		Point source = points.getFirstPoint();
		Point target = points.getLastPoint();
		// Coincident end points give a ray of length zero, which would be divided by below, so no
		// bendpoint is added for them.
		if (source.equals(target))
			return;

		// Find the midpoint
		Point midpoint = new Point((target.x + source.x) / 2,
				(target.y + source.y) / 2);

		/*
		 * The direction of the ray depends on where the source lies relative
		 * to the target.
		 */
		Ray normal;
		// The ray always points from the same end of the pair, whichever end is the source, so
		// offsets are computed in the same frame for both directions.
		int position = target.getPosition(source);
		if (position == PositionConstants.SOUTH
				|| position == PositionConstants.EAST)
			normal = new Ray(source, target);
		else
			normal = new Ray(target, source);

		double length = normal.length();
		/*
		 * The factor is used to scale the ray to a length equal to the required
		 * separation.
		 */
		double xFactor = getSeparation() * normal.x / length;
		// The factors form a vector of length getSeparation() along the ray; for separation 30 and
		// a ray of (30, 40), length is 50, xFactor 18 and yFactor 24.
		double yFactor = getSeparation() * normal.y / length;

		/*
		 * Since our INDEX starts at 0, it is necessary to adjust the multiplied
		 * value when using it to offset the separation.
		 * 
		 * Even and odd indexes are placed on opposite sides of the midpoint.
		 */
		Point newPoint;
		// (-yFactor, xFactor) is perpendicular to the ray. Indexes 0 and 1 give index / 2 == 0, so
		// they stay on the midpoint; index 2 moves one separation to one side, index 3 one
		// separation to the other.
		if (index % 2 == 0) {
			newPoint = new Point(midpoint.x + (index / 2) * (-1.0 * yFactor),
					midpoint.y + (index / 2) * xFactor);
		} else {
			newPoint = new Point(midpoint.x + (index / 2) * yFactor, midpoint.y
					+ (index / 2) * (-1.0 * xFactor));
		}
		/*
		 * Do not add the new point if it is equivalent to the midpoint.
		 */
		if (!newPoint.equals(midpoint))
			points.insertPoint(newPoint, 1);

	}
}
