/*
 * Detaches the selected Master widgets by running one DetachMasterCommand per Master inside a
 * single compound command labelled "Detach Component". calculateEnabled allows this only when
 * every selected item is an EditPart whose model is a Master that WidgetNames.canNest accepts for
 * its current container. performAction relies on that check and casts without testing again.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Master;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.DetachMasterCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.WidgetNames;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IWorkbenchPart;

public class DetachComponentAction extends SelectionActionBase {

	public static final String ID = "com.ralnelin.ui.masterDetach";

	public DetachComponentAction(IWorkbenchPart part) {
		super(part);
		ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
		setText("Detach Component");
		icons.setActionIcons(this, "master-detach");
		setId(ID);
		setActionDefinitionId(ID);
	}

	@Override
	public void performAction() {
		List<?> selection = getSelectedObjects();
		CompoundCommand commandGroup = new CompoundCommand();
		commandGroup.setLabel("Detach Component");
		// All the detach commands share one compound command, so a single undo reverts all of them
		// together.
		for (EditPart part : (List<EditPart>) selection) {
			Master master = (Master) part.getModel();
			commandGroup.add(new DetachMasterCommand(master));
		}
		execute(commandGroup);
	}

	@Override
	protected boolean calculateEnabled() {
		if (isSelectionEmpty()) {
			return false;
		}
		List<?> selection = getSelectedObjects();
		for (Object object : selection) {
			if (!(object instanceof EditPart)) {
				return false;
			}
			Object model = ((EditPart) object).getModel();
			if (!(model instanceof Master)) {
				return false;
			}
			Master master = (Master) model;
			if (!WidgetNames.canNest(master, master.getContainer())) {
				return false;
			}
		}
		return true;
	}
}
