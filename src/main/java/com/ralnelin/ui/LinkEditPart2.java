/*
 * Builds a black, 2-pixel polyline connection with triangular arrow decorations at both ends. On
 * each visual refresh it reads the LinkModel to show or hide each arrow and to switch between the
 * normal style and a highlighted style of gray at width 1. createFigure must run before
 * refreshVisuals, because refreshDecorations uses the two decoration fields that createFigure
 * sets.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * Edit part of a connection, drawn with optional arrow heads at both ends.
 */
public class LinkEditPart2 extends AbstractConnectionEditPart {
	/**
	 * Kept as fields so that refreshDecorations can toggle each arrow's visibility without looking
	 * it up on the connection again.
	 */
	private PolygonDecoration targetDecoration;
	private PolygonDecoration sourceDecoration;

	@Override
	protected void createEditPolicies() {
	}

	@Override
	protected IFigure createFigure() {
		PolylineConnection connection = new AnchorTrackingConnection();
		connection.setForegroundColor(ColorConstants.black);
		connection.setLineWidth(2);

		targetDecoration = createArrowDecoration();
		connection.setTargetDecoration(targetDecoration);

		sourceDecoration = createArrowDecoration();
		connection.setSourceDecoration(sourceDecoration);

		return connection;
	}

	private static PolygonDecoration createArrowDecoration() {
		PolygonDecoration decoration = new PolygonDecoration();
		decoration.setTemplate(PolygonDecoration.TRIANGLE_TIP);
		// Both arrows share this one shape, so the source arrow always matches the target arrow.
		decoration.setScale(10, 4);
		return decoration;
	}

	@Override
	protected void refreshVisuals() {
		refreshDecorations();
	}

	private void refreshDecorations() {
		LinkModel link = (LinkModel) getModel();

		targetDecoration.setVisible(link.isTargetArrowVisible());
		sourceDecoration.setVisible(link.isSourceArrowVisible());

		PolylineConnection connection = (PolylineConnection) getFigure();
		// Highlighted links are drawn lighter and thinner; otherwise the figure returns to the
		// black, width-2 look set in createFigure.
		connection.setForegroundColor(link.isHighlighted() ? ColorConstants.gray
				: ColorConstants.black);
		connection.setLineWidth(link.isHighlighted() ? 1 : 2);
	}
}
