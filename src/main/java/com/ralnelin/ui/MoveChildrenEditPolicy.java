/*
 * Turns a move request on a child into a move-children request asked of the child's parent, so the
 * parent's layout policy builds the command. Other request types get null, so this policy
 * contributes nothing to them.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * 把'move'请求作为父节点上的RequestConstants.REQ_MOVE_CHILDREN请求来处理
 */
public class MoveChildrenEditPolicy extends AbstractEditPolicy {
	/**
	 * @see org.eclipse.gef.EditPolicy#getCommand(Request)
	 */
	public Command getCommand(Request request) {
		if (RequestConstants.REQ_MOVE.equals(request.getType()))
			return createMoveChildrenCommand((ChangeBoundsRequest) request);
		return null;
	}

	/**
	 * Returns the parent's command for a RequestConstants.REQ_MOVE_CHILDREN
	 * request on the host.
	 * @param request
	 *            ChangeBoundsRequest
	 * @return The proper Command
	 */
	protected Command createMoveChildrenCommand(ChangeBoundsRequest request) {
		// Only the host is moved, at the original request's location; without a parent the move
		// cannot run.
		EditPart compartmentPart = getHost().getParent();
		if (compartmentPart != null) {
			ChangeBoundsRequest req = new ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN);
			req.setEditParts(getHost());
			req.setLocation(request.getLocation());
			return compartmentPart.getCommand(req);
		}
		return UnexecutableCommand.INSTANCE;
	}
}
