package com.ralnelin.ui;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A layout edit policy that creates nothing and is never a target.
 */
public class EmptyTargetEditPolicy extends ArrowLayoutEditPolicy {

	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}

	/**
	 * Returning null means this policy never claims the host as a drop target.
	 */
	public EditPart getTargetEditPart(Request request) {
		return null;
	}
}
