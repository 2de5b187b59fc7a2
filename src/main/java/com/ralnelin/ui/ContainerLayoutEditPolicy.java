package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout policy of the freeform storyboard: panels are moved by setting their location, and a
 * dropped panel is added at the drop location. Panels keep their size.
 */
public class ContainerLayoutEditPolicy extends XYLayoutEditPolicy {

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		return new NonResizableEditPolicy();
	}

	/**
	 * Also for a panel that stays where it is (the primary of an alignment), since a missing
	 * command makes the whole request unexecutable.
	 */
	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		Panel panel = (Panel) child.getModel();
		Rectangle bounds = (Rectangle) constraint;
		CompoundCommand command = new CompoundCommand("Move Screen");
		command.add(new SetValueCommand(panel, StoryPackage.Literals.PANEL__X, Integer.valueOf(bounds.x)));
		command.add(new SetValueCommand(panel, StoryPackage.Literals.PANEL__Y, Integer.valueOf(bounds.y)));
		return command;
	}

	/**
	 * The panel is appended to the storyboard; without a location the storyboard places it.
	 */
	@Override
	protected Command getCreateCommand(CreateRequest request) {
		Object newObject = request.getNewObject();
		if (!(newObject instanceof Panel)) {
			return null;
		}
		Panel panel = (Panel) newObject;
		Storyboard storyboard = (Storyboard) getHost().getModel();
		CompoundCommand command = new CompoundCommand("Add Screen");
		command.add(new AddToListCommand(storyboard, panel, StoryPackage.Literals.STORYBOARD__PANELS));
		if (request.getLocation() != null) {
			Rectangle bounds = (Rectangle) getConstraintFor(request);
			command.add(new SetValueCommand(panel, StoryPackage.Literals.PANEL__X, Integer.valueOf(bounds.x)));
			command.add(new SetValueCommand(panel, StoryPackage.Literals.PANEL__Y, Integer.valueOf(bounds.y)));
		}
		return command;
	}
}
