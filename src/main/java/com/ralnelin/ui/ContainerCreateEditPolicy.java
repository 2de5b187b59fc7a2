package com.ralnelin.ui;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Container edit policy that creates nothing.
 */
public class ContainerCreateEditPolicy extends ContainerEditPolicy {

	/**
	 * Only creation is overridden; other container requests keep ContainerEditPolicy's handling.
	 */
	protected Command getCreateCommand(CreateRequest request) {
		// A 'null' return indicates that the request shall be silently ignored.
		return null;
	}
 
}
