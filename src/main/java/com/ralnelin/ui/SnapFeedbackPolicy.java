/*
 * Edit policy that draws snapping guide lines as feedback while parts are moved, resized, cloned,
 * added or created. showTargetFeedback reads six optional anchor positions from the request's
 * extended data and passes each one to updateSnapFeedback with a fixed slot index. Each slot keeps
 * its current guide figure and position, so an unchanged position only re-stretches the line while
 * a new position replaces the figure. eraseTargetFeedback removes every guide and clears both
 * arrays.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.swt.graphics.Color;

public class SnapFeedbackPolicy extends GraphicalEditPolicy {

	/**
	 * These are parallel arrays indexed by slot: even slots hold vertical lines placed by x, and
	 * odd slots hold horizontal lines placed by y.
	 */
	IFigure guideFigures[] = new IFigure[6];
	Integer guidePositions[] = new Integer[6];

	@Override
	public void eraseTargetFeedback(Request request) {
		for (int i = 0; i < guideFigures.length; i++) {
			if (guideFigures[i] != null)
				removeFeedback(guideFigures[i]);
			guideFigures[i] = null;
			guidePositions[i] = null;
		}
	}

	void updateSnapFeedback(Integer guideLocation, Color guideColor, int index) {
		// A null location means there is no snap on this slot, so any existing guide is removed.
		if (guideLocation == null) {
			if (guideFigures[index] != null) {
				removeFeedback(guideFigures[index]);
				guideFigures[index] = null;
			}
			guidePositions[index] = guideLocation;
			return;
		}

		// Both coordinates get the location, so one point serves either orientation; it is then
		// converted from the host's content pane to absolute coordinates.
		PrecisionPoint tempLocation = new PrecisionPoint(guideLocation, guideLocation);
		IFigure source = ((GraphicalEditPart) getHost()).getContentPane();
		source.translateToParent(tempLocation);
		source.translateToAbsolute(tempLocation);

		// For the same position as before, the figure is kept and only stretched across the
		// feedback layer's current extent.
		if (guidePositions[index] != null && guidePositions[index].equals(guideLocation)) {
			IFigure guide = guideFigures[index];
			Rectangle r = guide.getBounds().getCopy();
			Rectangle screen = getFeedbackLayer().getBounds();
			if (index % 2 == 1) {
				r.x = screen.x;
				r.width = screen.width;
			} else {
				r.y = screen.y;
				r.height = screen.height;
			}
			guide.setBounds(r);
		} else {
			guidePositions[index] = guideLocation;
			if (guideFigures[index] != null)
				removeFeedback(guideFigures[index]);
			guideFigures[index] = null;

			IFigure guide = new FadeInFigure(guideColor);
			guideFigures[index] = guide;
			addFeedback(guide);

			// The point goes from absolute coordinates back to the guide's coordinates, and then
			// the coordinate used by this orientation is rounded to an integer.
			guide.translateToRelative(tempLocation);
			int position = (index % 2 == 0 ? (int) Math.round(tempLocation.preciseX) : (int) Math
					.round(tempLocation.preciseY));

			Rectangle r = getFeedbackLayer().getBounds().getCopy();
			// The guide line is one pixel thick and spans the whole feedback layer in the other
			// direction.
			if (index % 2 == 1) {
				r.height = 1;
				r.y = position;
			} else {
				r.x = position;
				r.width = 1;
			}
			guide.setBounds(r);
		}
	}

	@Override
	public void showTargetFeedback(Request request) {
		if (request.getType().equals(REQ_MOVE) || request.getType().equals(REQ_RESIZE)
				|| request.getType().equals(REQ_CLONE) || request.getType().equals(REQ_ADD)
				|| request.getType().equals(REQ_CREATE)) {
			Integer pos;
			// Slots 0 to 3 take the geometry anchors in blue and slots 4 and 5 the guide positions
			// in red; a missing key yields null and hides that slot's line.
			pos = (Integer) request.getExtendedData().get(
					"SnapToGeometry.WestAnchor");
			updateSnapFeedback(pos, ColorConstants.blue, 0);
			pos = (Integer) request.getExtendedData().get(
					"SnapToGeometry.NorthAnchor");
			updateSnapFeedback(pos, ColorConstants.blue, 1);
			pos = (Integer) request.getExtendedData().get(
					"SnapToGeometry.EastAnchor");
			updateSnapFeedback(pos, ColorConstants.blue, 2);
			pos = (Integer) request.getExtendedData().get(
					"SnapToGeometry.SouthAnchor");
			updateSnapFeedback(pos, ColorConstants.blue, 3);
			pos = (Integer) request.getExtendedData().get("SnapToGuides.VerticalGuide");
			updateSnapFeedback(pos, ColorConstants.red, 4);
			pos = (Integer) request.getExtendedData().get("SnapToGuides.HorizontalGuide");
			updateSnapFeedback(pos, ColorConstants.red, 5);
		}
	}
}
