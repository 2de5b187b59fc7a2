package com.ralnelin.ui;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;

/**
 * Connection line which only reacts to anchor moves when the anchor's
 * reference point, in its owner's relative coordinates, actually changed.
 */
public class AnchorTrackingConnection extends PolylineConnection {

	private Point sourceRefPoint;
	private Point targetRefPoint;

	/**
	 * @see org.eclipse.draw2d.Connection#anchorMoved(org.eclipse.draw2d.ConnectionAnchor)
	 */
	@Override
	public void anchorMoved(ConnectionAnchor anchor) {
		if (updateReferencePoint(anchor)) {
			// paint only if translation changed
			super.anchorMoved(anchor);
		}
	}

	/**
	 * @return true if reference point changed
	 */
	private boolean updateReferencePoint(ConnectionAnchor anchor) {
		Point refPoint = anchor.getReferencePoint();
		// Compared in the owner's relative coordinates; an unchanged relative point doesn't reach
		// super.anchorMoved.
		anchor.getOwner().translateToRelative(refPoint);

		Point oldRefPoint = null;
		// Any anchor other than the source is treated as the target.
		if (anchor == this.getSourceAnchor()) {
			oldRefPoint = sourceRefPoint;
			sourceRefPoint = refPoint;
		} else {
			oldRefPoint = targetRefPoint;
			targetRefPoint = refPoint;
		}

		// The first notification for each end always passes.
		return oldRefPoint == null || !oldRefPoint.equals(refPoint);
	}
}
