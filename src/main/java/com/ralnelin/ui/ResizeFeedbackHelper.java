/*
 * Draws a tooltip-styled label on the GEF feedback layer while a create, resize or move request is
 * in progress, and removes it on erase. Both request kinds are reduced to an absolute rectangle.
 * show converts that rectangle to model units through the host's content pane for the text, and to
 * layer coordinates for the placement. The label is created on the first show and reused until
 * eraseFeedback drops it, so showFeedback can be called repeatedly during a drag.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Shows the size ("120 x 40") or, for a move, the location of the widget being created, resized or
 * moved in a small label below the feedback rectangle. Only the dimensions that the resize
 * directions allow are shown; -1 allows both.
 */
public class ResizeFeedbackHelper {

	private final EditPolicy policy;
	/**
	 * Holds a PositionConstants value: EAST_WEST shows only the width, NORTH_SOUTH only the
	 * height, NONE hides the label, and any other value shows both.
	 */
	private int resizeDirections;
	private Label label;

	public ResizeFeedbackHelper(WidgetLayoutEditPolicy policy, int resizeDirections) {
		// The cast selects the private constructor; the two public ones only limit which policy
		// types are accepted.
		this((EditPolicy) policy, resizeDirections);
	}

	public ResizeFeedbackHelper(WidgetResizableEditPolicy policy, int resizeDirections) {
		this((EditPolicy) policy, resizeDirections);
	}

	private ResizeFeedbackHelper(EditPolicy policy, int resizeDirections) {
		this.policy = policy;
		this.resizeDirections = resizeDirections;
	}

	public void setResizeDirections(int resizeDirections) {
		this.resizeDirections = resizeDirections;
	}

	/**
	 * The request's location and size are absolute; a request without size (a click) shows
	 * nothing.
	 */
	public void showFeedback(CreateRequest request) {
		if (request.getLocation() == null || request.getSize() == null) {
			eraseFeedback();
			return;
		}
		PrecisionRectangle bounds = new PrecisionRectangle(new Rectangle(request.getLocation(), request.getSize()));
		show(bounds, false);
	}

	public void showFeedback(ChangeBoundsRequest request) {
		GraphicalEditPart host = (GraphicalEditPart) policy.getHost();
		// Starts from the host figure's current bounds and lets the request apply its move and
		// resize delta in absolute coordinates.
		PrecisionRectangle bounds = new PrecisionRectangle(host.getFigure().getBounds());
		host.getFigure().translateToAbsolute(bounds);
		bounds = (PrecisionRectangle) request.getTransformedRectangle(bounds);
		// Move, move-children and add requests show the location instead of the size.
		boolean move = RequestConstants.REQ_MOVE.equals(request.getType())
				|| RequestConstants.REQ_MOVE_CHILDREN.equals(request.getType())
				|| RequestConstants.REQ_ADD.equals(request.getType());
		show(bounds, move);
	}

	private void show(PrecisionRectangle absoluteBounds, boolean move) {
		IFigure layer = getFeedbackLayer();
		// When no layer manager is found for the host, nothing is drawn and any existing label is
		// left as it is.
		if (layer == null) {
			return;
		}
		// The text shows model units, so the zoom is taken out through the host's content figure.
		GraphicalEditPart host = (GraphicalEditPart) policy.getHost();
		IFigure reference = host.getContentPane();
		Rectangle model = absoluteBounds.getCopy();
		// This removes the zoom; for example, at 200% an absolute width of 240 becomes 120 here.
		reference.translateToRelative(model);
		String text;
		if (move) {
			text = model.x + ", " + model.y; //$NON-NLS-1$
		} else if (resizeDirections == PositionConstants.EAST_WEST) {
			text = Integer.toString(model.width);
		} else if (resizeDirections == PositionConstants.NORTH_SOUTH) {
			text = Integer.toString(model.height);
		} else if (resizeDirections == PositionConstants.NONE) {
			eraseFeedback();
			return;
		} else {
			text = model.width + " x " + model.height; //$NON-NLS-1$
		}
		// The label is added to the feedback layer only once; later calls only update its text and
		// bounds.
		if (label == null) {
			label = new Label();
			label.setOpaque(true);
			label.setBackgroundColor(ColorConstants.tooltipBackground);
			label.setForegroundColor(ColorConstants.tooltipForeground);
			label.setBorder(new LineBorder(ColorConstants.gray));
			layer.add(label);
		}
		label.setText(text);
		Rectangle place = absoluteBounds.getCopy();
		layer.translateToRelative(place);
		// The preferred size is read after setText so that the width fits the new text.
		Dimension size = label.getPreferredSize();
		// Below the bottom-right corner, 4 pixels apart.
		label.setBounds(new Rectangle(place.right() - size.width, place.bottom() + 4, size.width, size.height));
	}

	public void eraseFeedback() {
		if (label != null) {
			if (label.getParent() != null) {
				// Dropping the reference means the next show creates and adds a new label.
				label.getParent().remove(label);
			}
			label = null;
		}
	}

	private IFigure getFeedbackLayer() {
		LayerManager manager = LayerManager.Helper.find(policy.getHost());
		return manager == null ? null : manager.getLayer(LayerConstants.FEEDBACK_LAYER);
	}
}
