/*
 * Subclasses supply the targets and fill xLines and yLines. snapRectangle builds the lines for the
 * current request when needed, measures the rectangle in content coordinates and finds at most one
 * correction per axis. It then scales that correction to absolute coordinates and applies it to
 * the result, either as a move or as a resize of one edge. The returned orientation has the
 * snapped directions cleared, so later helpers only see the directions still free.
 */
package com.ralnelin.ui.editors.screen;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Snaps the edges and centre of a moved or resized rectangle to snap lines computed by the
 * subclass from the other parts of the owner. Lines are in the coordinates of the owner's content
 * pane and are computed once per request. The snapped line goes into the request's extended data
 * under the SnapToGeometry anchor keys, where the snap feedback policy shows it.
 */
public abstract class SnapStrategy extends SnapToHelper {

	/** Distance in pixels within which an edge snaps. */
	private static final double THRESHOLD = 5.0001;

	/**
	 * Its content pane defines the coordinate space of the snap lines and of getBounds.
	 */
	protected final GraphicalEditPart owner;

	/** Vertical lines (x positions) and horizontal lines (y positions). */
	protected SnapPoint[] xLines;
	protected SnapPoint[] yLines;

	/**
	 * The request the lines were computed for, compared by identity, so repeated calls with the
	 * same request object reuse the lines.
	 */
	private Request linesRequest;

	public SnapStrategy(GraphicalEditPart owner) {
		this.owner = owner;
	}

	/** Returns the parts whose bounds give snap lines; exclude are the parts being dragged. */
	protected abstract List collectSnapTargets(List exclude);

	/** Fills xLines and yLines from the given parts. */
	protected abstract void computeSnapLines(List parts);

	/**
	 * Bounds of a part in the coordinates of the owner's content pane.
	 */
	protected Rectangle getBounds(GraphicalEditPart part) {
		IFigure figure = part.getFigure();
		// getBounds returns the figure's own rectangle, so it is copied before being translated.
		Rectangle bounds = figure.getBounds().getCopy();
		// Bounds are relative to the parent, so the parent translates them up to absolute and the
		// content pane brings them back down, undoing zoom and scrolling.
		figure.getParent().translateToAbsolute(bounds);
		owner.getContentPane().translateToRelative(bounds);
		return bounds;
	}

	public int snapRectangle(Request request, int snapOrientation, PrecisionRectangle baseRect,
			PrecisionRectangle result) {
		prepareLines(request);
		// The base rectangle arrives in absolute, zoomed coordinates; a copy is made relative for
		// comparison with the lines, leaving the caller's rectangle unchanged.
		PrecisionRectangle rect = baseRect.getPreciseCopy();
		makeRelative(owner.getContentPane(), rect);
		Map extendedData = request.getExtendedData();

		PrecisionPoint correction = new PrecisionPoint(0, 0);
		boolean snappedX = false;
		boolean snappedY = false;
		// HORIZONTAL means a move along x, where the left edge, the centre and the right edge all
		// compete for the nearest line.
		if ((snapOrientation & HORIZONTAL) != 0) {
			// The right edge and centre use the last pixel column: a rectangle at x 10 with width
			// 21 has its right edge at 30 and its centre at 20.
			Double dx = findCorrection(xLines, rect.preciseX, rect.preciseX + (rect.preciseWidth - 1) / 2,
					rect.preciseRight() - 1, extendedData, SnapToGeometry.KEY_WEST_ANCHOR);
			if (dx != null) {
				correction.preciseX = dx.doubleValue();
				snappedX = true;
			}
		}
		if ((snapOrientation & VERTICAL) != 0) {
			Double dy = findCorrection(yLines, rect.preciseY, rect.preciseY + (rect.preciseHeight - 1) / 2,
					rect.preciseBottom() - 1, extendedData, SnapToGeometry.KEY_NORTH_ANCHOR);
			if (dy != null) {
				correction.preciseY = dy.doubleValue();
				snappedY = true;
			}
		}
		// Resizing moves one edge only.
		if ((snapOrientation & EAST) != 0) {
			// Resizing east tests only the right edge against edge lines; a result here replaces
			// any move correction found above.
			Double dx = findEdge(xLines, rect.preciseRight() - 1, extendedData, SnapToGeometry.KEY_EAST_ANCHOR);
			if (dx != null) {
				correction.preciseX = dx.doubleValue();
				snappedX = true;
			}
		} else if ((snapOrientation & WEST) != 0) {
			Double dx = findEdge(xLines, rect.preciseX, extendedData, SnapToGeometry.KEY_WEST_ANCHOR);
			if (dx != null) {
				correction.preciseX = dx.doubleValue();
				snappedX = true;
			}
		}
		if ((snapOrientation & SOUTH) != 0) {
			Double dy = findEdge(yLines, rect.preciseBottom() - 1, extendedData, SnapToGeometry.KEY_SOUTH_ANCHOR);
			if (dy != null) {
				correction.preciseY = dy.doubleValue();
				snappedY = true;
			}
		} else if ((snapOrientation & NORTH) != 0) {
			Double dy = findEdge(yLines, rect.preciseY, extendedData, SnapToGeometry.KEY_NORTH_ANCHOR);
			if (dy != null) {
				correction.preciseY = dy.doubleValue();
				snappedY = true;
			}
		}

		// The correction is in content coordinates; the result is absolute (zoomed).
		correction.updateInts();
		PrecisionDimension delta = new PrecisionDimension(correction.preciseX, correction.preciseY);
		// Translating a dimension applies only the zoom, so a correction of 4 content pixels at
		// 200% zoom becomes 8.
		owner.getContentPane().translateToAbsolute(delta);
		correction.preciseX = delta.preciseWidth;
		correction.preciseY = delta.preciseHeight;
		// A move shifts the result; otherwise the resize moves the one edge named by the
		// orientation, and moving the west or north edge also changes the size so that the
		// opposite edge stays put.
		if ((snapOrientation & (HORIZONTAL | VERTICAL)) != 0) {
			result.preciseX += correction.preciseX;
			result.preciseY += correction.preciseY;
		} else {
			if ((snapOrientation & EAST) != 0) {
				result.preciseWidth += correction.preciseX;
			} else if ((snapOrientation & WEST) != 0) {
				result.preciseX += correction.preciseX;
				result.preciseWidth -= correction.preciseX;
			}
			if ((snapOrientation & SOUTH) != 0) {
				result.preciseHeight += correction.preciseY;
			} else if ((snapOrientation & NORTH) != 0) {
				result.preciseY += correction.preciseY;
				result.preciseHeight -= correction.preciseY;
			}
		}
		result.updateInts();

		// Clearing the snapped directions tells the caller they need no further snapping;
		// unsnapped directions are returned unchanged.
		if (snappedX) {
			snapOrientation &= ~(HORIZONTAL | EAST | WEST);
		}
		if (snappedY) {
			snapOrientation &= ~(VERTICAL | NORTH | SOUTH);
		}
		return snapOrientation;
	}

	private void prepareLines(Request request) {
		// Lines are computed once for each drag; a new request object means a new drag.
		if (linesRequest != request || xLines == null) {
			linesRequest = request;
			// Parts being dragged or resized are excluded so that a shape does not snap to itself;
			// other requests exclude nothing.
			List exclude = request instanceof GroupRequest ? ((GroupRequest) request).getEditParts()
					: Collections.EMPTY_LIST;
			computeSnapLines(collectSnapTargets(exclude));
		}
	}

	/**
	 * Edges snap to edge lines (types -1 and 1), the centre to centre lines (type 0); the nearest
	 * wins. Returns the correction or null.
	 */
	private Double findCorrection(SnapPoint[] lines, double near, double center, double far, Map extendedData,
			String key) {
		// Starting at the threshold means only lines closer than 5.0001 pixels count; on a tie the
		// first line found stays.
		double best = THRESHOLD;
		Double correction = null;
		int anchor = 0;
		for (int i = 0; i < lines.length; i++) {
			SnapPoint line = lines[i];
			double[] positions = line.getType() == 0 ? new double[] {center} : new double[] {near, far};
			for (int j = 0; j < positions.length; j++) {
				// The correction is signed as line minus position, so adding it moves the
				// rectangle onto the line.
				double d = line.getValue() - positions[j];
				if (Math.abs(d) < best) {
					best = Math.abs(d);
					correction = Double.valueOf(d);
					anchor = line.getValue();
				}
			}
		}
		if (correction != null) {
			// The anchor is the line's position, stored only when something snapped.
			extendedData.put(key, Integer.valueOf(anchor));
		}
		return correction;
	}

	private Double findEdge(SnapPoint[] lines, double edge, Map extendedData, String key) {
		double best = THRESHOLD;
		Double correction = null;
		int anchor = 0;
		for (int i = 0; i < lines.length; i++) {
			// Centre lines are skipped, because a resized edge snaps only to edge lines.
			if (lines[i].getType() == 0) {
				continue;
			}
			double d = lines[i].getValue() - edge;
			if (Math.abs(d) < best) {
				best = Math.abs(d);
				correction = Double.valueOf(d);
				anchor = lines[i].getValue();
			}
		}
		if (correction != null) {
			extendedData.put(key, Integer.valueOf(anchor));
		}
		return correction;
	}
}
