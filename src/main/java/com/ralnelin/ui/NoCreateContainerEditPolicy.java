package com.ralnelin.ui;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A {@code ContainerEditPolicy} that does not allow creation of child objects
 */
public class NoCreateContainerEditPolicy extends ContainerEditPolicy {

	/**
	 * Returns null, meaning no command, so create requests on this container are refused.
	 */
	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}

}
