package com.ralnelin.ui;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.WidgetNames;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Component edit policy that deletes widgets unless they are locked.
 */
public class WidgetComponentEditPolicy extends ComponentEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#createDeleteCommand(org.eclipse.gef.requests.GroupRequest)
	 */
	protected Command createDeleteCommand(GroupRequest request) {
		Widget widget = (Widget) getHost().getModel();
		// skip out early if the widget is locked
		if (widget.isLocked()) {
			// Unexecutable rather than null. A null would be skipped; this one disables the whole
			// delete when a locked widget is in the selection.
			return UnexecutableCommand.INSTANCE;
		}
		Command command = new RemoveElementCommand(widget);
		command.setLabel("Delete " + WidgetNames.getDefaultName(widget));
		return command;
	}

}
