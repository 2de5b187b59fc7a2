/*
 * Turns a drag of a panel into a reorder request on its parent. A REQ_MOVE aimed at the host
 * becomes a REQ_MOVE_CHILDREN that carries only the host and the drop location, and the parent's
 * container policy (PanelTreeContainerEditPolicy under StoryboardEditPart) builds the actual
 * command.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class MovePanelEditPolicy extends AbstractEditPolicy {

	public Command getCommand(Request request) {
		if (RequestConstants.REQ_MOVE.equals(request.getType())) {
			return getMoveInParentCommand((ChangeBoundsRequest) request);
		}
		// Null tells GEF that this policy contributes nothing for other request types.
		return null;
	}

	protected Command getMoveInParentCommand(ChangeBoundsRequest request) {
		EditPart parent = getHost().getParent();
		if (parent != null) {
			ChangeBoundsRequest moveRequest = new ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN);
			moveRequest.setEditParts(getHost());
			moveRequest.setLocation(request.getLocation());
			return parent.getCommand(moveRequest);
		}
		// A host without a parent cannot be reordered, so the move is reported as impossible
		// rather than ignored.
		return UnexecutableCommand.INSTANCE;
	}

}
