/*
 * Only screen-drop requests are understood, and for them the host is always the target. getCommand
 * turns a drop that carries a URI into a link command, using findItem to hit-test the host's items
 * when the host has no link of its own; showTargetFeedback and eraseTargetFeedback keep one
 * outline figure on the feedback layer for the length of the drag.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelPackage;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;

/**
 * Links the host widget, or the item under the drop location, to a screen file dropped with the
 * link operation ({@link ScreenDropRequest}).
 */
public class LinkEditPolicy extends GraphicalEditPolicy {

	/**
	 * Key under which the host installs this policy.
	 */
	public static final Object ROLE = "Link Policy"; //$NON-NLS-1$

	private IFigure targetFeedback;

	@Override
	public boolean understandsRequest(Request request) {
		return ScreenDropRequest.REQ_SCREEN_DROP.equals(request.getType());
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		if (understandsRequest(request)) {
			return getHost();
		}
		return null;
	}

	/**
	 * A widget with its own link gets the link; a widget with items links the item under the
	 * location. No URI (while dragging) or no item there gives no command.
	 */
	@Override
	public Command getCommand(Request request) {
		if (!understandsRequest(request)) {
			return null;
		}
		ScreenDropRequest dropRequest = (ScreenDropRequest) request;
		URI uri = dropRequest.getScreenUri();
		if (uri == null) {
			return null;
		}
		Object model = getHost().getModel();
		// A host that is both LinkSupport and ItemSupport gets the link itself; items are searched
		// only otherwise.
		if (model instanceof LinkSupport) {
			// The URI is set on the host's LINK_SUPPORT__LINK feature through SetValueCommand.
			return new SetValueCommand((EObject) model, ModelPackage.Literals.LINK_SUPPORT__LINK, uri);
		}
		Item item = findItem(dropRequest.getLocation());
		if (item != null) {
			return new SetItemLinkCommand(item, uri);
		}
		return null;
	}

	private Item findItem(Point location) {
		Object model = getHost().getModel();
		if (location == null || !(model instanceof ItemSupport)) {
			return null;
		}
		// Item bounds are relative to the widget's figure.
		IFigure figure = ((GraphicalEditPart) getHost()).getFigure();
		Point p = location.getCopy();
		// Drop locations are absolute; translateToRelative brings the copy into the figure's
		// coordinate system before the bounds offset is removed.
		figure.translateToRelative(p);
		// Example: a figure at (100,50) and a relative drop at (130,70) give (30,20), which an
		// item at x 0, y 10, 60 wide and 20 high contains.
		p.translate(-figure.getBounds().x, -figure.getBounds().y);
		List items = ((ItemSupport) model).getItems();
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			// Rectangle.contains counts the left and top edges but not the right and bottom, so x
			// 60 misses that item; the first hit in list order wins.
			if (new Rectangle(item.getX(), item.getY(), item.getWidth(), item.getHeight()).contains(p)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void showTargetFeedback(Request request) {
		if (!understandsRequest(request)) {
			return;
		}
		// Created once per drag and reused while the pointer moves.
		if (targetFeedback == null) {
			targetFeedback = new RectangleFigure();
			targetFeedback.setForegroundColor(ColorConstants.blue);
			((RectangleFigure) targetFeedback).setFill(false);
			((RectangleFigure) targetFeedback).setLineWidth(2);
			addFeedback(targetFeedback);
		}
		// Outlines the host in feedback-layer coordinates.
		IFigure hostFigure = ((GraphicalEditPart) getHost()).getFigure();
		Rectangle bounds = hostFigure.getBounds().getCopy();
		hostFigure.translateToAbsolute(bounds);
		targetFeedback.translateToRelative(bounds);
		// Grown by one pixel on each side, so an 80 by 30 host at (10,10) gets an outline of 82 by
		// 32 at (9,9).
		targetFeedback.setBounds(bounds.expand(1, 1));
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		if (targetFeedback != null) {
			removeFeedback(targetFeedback);
			// Cleared so the next drag builds a new figure.
			targetFeedback = null;
		}
	}
}
