/*
 * Covers the arrow's figure with an invisible move handle whose drag moves the owner part, shown
 * with a four-way move cursor. For diagonal arrows the hit test is narrowed to the line between
 * the corners chosen by orientation: NORTH_WEST joins top-left to bottom-right, and any other
 * value joins bottom-left to top-right. The static point list and Point.SINGLETON are overwritten
 * on each such hit test.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.AbstractHandle;
import org.eclipse.gef.handles.MoveHandleLocator;
import org.eclipse.gef.tools.DragEditPartsTracker;

class ArrowMoveHandle extends AbstractHandle
{

	private static final PointList hitPoints = new PointList(new int[] { 0, 0, 0, 0 });
	private final int orientation;

	public ArrowMoveHandle(GraphicalEditPart owner, int orientation)
	{
		super(owner, new MoveHandleLocator(owner.getFigure()));
		this.orientation = orientation;
		configureHandle();
	}

	@Override
	protected DragTracker createDragTracker()
	{
		DragEditPartsTracker tracker = new DragEditPartsTracker(getOwner());
		tracker.setDefaultCursor(getCursor());
		return tracker;
	}

	@Override
	public boolean containsPoint(int x, int y)
	{
		if (!super.containsPoint(x, y))
			return false;
		Rectangle hostBounds = getOwnerFigure().getBounds();
		// For horizontal or vertical owner bounds, any point inside the handle counts as a hit.
		if (BoundsOrientation.isHorizontal(hostBounds) || BoundsOrientation.isVertical(hostBounds))
		{
			return true;
		}
		else
		{
			// only hits close to the arrow's diagonal line count
			Rectangle bounds = getBounds();
			Point point = Point.SINGLETON;
			if (orientation == PositionConstants.NORTH_WEST)
			{
				point.x = bounds.x;
				point.y = bounds.y;
				hitPoints.setPoint(point, 0);
				point.x = bounds.x + bounds.width;
				point.y = bounds.y + bounds.height;
				hitPoints.setPoint(point, 1);
			}
			else
			{
				point.x = bounds.x;
				point.y = bounds.y + bounds.height;
				hitPoints.setPoint(point, 0);
				point.x = bounds.x + bounds.width;
				point.y = bounds.y;
				hitPoints.setPoint(point, 1);
			}
			Polyline line = new Polyline();
			line.setPoints(hitPoints);
			// Points within 8 pixels of the line count as hits.
			line.setTolerance(8);
			return line.containsPoint(x, y);
		}
	}

	@Override
	public Point getAccessibleLocation()
	{
		// Reports the handle's center in absolute coordinates.
		Point loc = getBounds().getCenter();
		translateToAbsolute(loc);
		return loc;
	}

	protected void configureHandle()
	{
		setOpaque(false);
		setCursor(Cursors.SIZEALL);
	}
}
