/*
 * Container policy for the storyboard tree that creates new panels at a drop position and reorders
 * existing ones; adding children from another container yields no command. Both commands find the
 * target slot with findIndexOfTreeItemAt on the request's location. The feedback overrides let the
 * superclass draw its insertion marker for the REQ_MOVE_CHILDREN requests that MovePanelEditPolicy
 * sends.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class PanelTreeContainerEditPolicy extends TreeContainerEditPolicy {

	protected Command getAddCommand(ChangeBoundsRequest request) {
		return null;
	}

	protected Command getCreateCommand(CreateRequest request) {
		// The request's new object must be a Panel; when none is supplied, the command is
		// unexecutable.
		Panel panel = (Panel) request.getNewObject();
		if (panel == null) {
			return UnexecutableCommand.INSTANCE;
		}

		Point location = request.getLocation();
		int index = findIndexOfTreeItemAt(location);

		// The index from the tree lookup is passed on unchanged, including -1 when no item is
		// under the pointer.
		AddToListCommand createCommand = new AddToListCommand((Storyboard) getHost().getModel(), panel, StoryPackage.Literals.STORYBOARD__PANELS, index);
		createCommand.setLabel("Add Screen");
		return createCommand;
	}

	protected Command getMoveChildrenCommand(ChangeBoundsRequest request) {
		List host = getHost().getChildren();
		Point location = request.getLocation();
		int index = findIndexOfTreeItemAt(location);
		// -1 means no item is under the pointer, so the moved panels go to the end; with three
		// panels the index becomes 3.
		if (index == -1) {
			index = host.size();
		}

		Command command = CopyableWidgets.createReorderCommand(request.getEditParts(), host, index);
		command.setLabel("Reorder Screens");
		return command;
	}

	@Override
	public void showTargetFeedback(Request request) {
		// The superclass draws insertion feedback only for add, move and create types. A
		// REQ_MOVE_CHILDREN request is therefore relabelled REQ_MOVE for the call and restored
		// afterwards, so the caller's request keeps its type.
		boolean workaround = request.getType().equals(RequestConstants.REQ_MOVE_CHILDREN);
		if (workaround) {
			request.setType(RequestConstants.REQ_MOVE);
		}
		super.showTargetFeedback(request);
		if (workaround) {
			request.setType(RequestConstants.REQ_MOVE_CHILDREN);
		}
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		boolean workaround = request.getType().equals(RequestConstants.REQ_MOVE_CHILDREN);
		if (workaround) {
			request.setType(RequestConstants.REQ_MOVE);
		}
		super.eraseTargetFeedback(request);
		if (workaround) {
			request.setType(RequestConstants.REQ_MOVE_CHILDREN);
		}
	}

}
