/*
 * GEF component policy for a panel. Delete becomes a RemoveElementCommand labelled "Remove Screen"
 * on the panel model. A move request is answered by asking the parent edit part for a
 * REQ_MOVE_CHILDREN command covering only this panel.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.GroupRequest;

public class PanelComponentEditPolicy extends ComponentEditPolicy {

	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		Panel panel = (Panel)getHost().getModel();
		RemoveElementCommand command = new RemoveElementCommand(panel);
		command.setLabel("Remove Screen"); //$NON-NLS-1$
		return command;
	}

	@Override
	public boolean understandsRequest(Request request) {
		// Claiming REQ_MOVE lets this policy supply the host's move command.
		if (RequestConstants.REQ_MOVE.equals(request.getType())) return true;
		return super.understandsRequest(request);
	}

	@Override
	public Command getCommand(Request request) {
		if (RequestConstants.REQ_MOVE.equals(request.getType()))
			return getMoveCommand((ChangeBoundsRequest)request);
		return super.getCommand(request);
	}

	private Command getMoveCommand(ChangeBoundsRequest request) {
		EditPart parent = getHost().getParent();

		if (parent != null) {
			// Only the pointer location is carried over, so the parent's layout policy picks the
			// new position. With no parent, the move is unexecutable.
			ChangeBoundsRequest moveRequest = new ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN);
			moveRequest.setEditParts(getHost());
			moveRequest.setLocation(request.getLocation());
			return parent.getCommand(moveRequest);
		}
		else return UnexecutableCommand.INSTANCE;
	}
}
