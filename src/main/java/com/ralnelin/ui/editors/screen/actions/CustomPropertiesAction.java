/*
 * Edits the custom id and custom data of a single selected widget. performAction seeds a
 * CustomPropertiesDialog with the widget's current values. If the user confirms a changed result,
 * both properties are set through one compound command, so a single undo restores them.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SelectionActionBase;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action for setting a custom id and custom data for a widget.
 */
public class CustomPropertiesAction extends SelectionActionBase {

	public static final String CUSTOM_PROPERTIES_ID = "com.ralnelin.ui.customProperties";

	public CustomPropertiesAction(IWorkbenchPart part) {
		super(part);
		UIPlugin.getInstance().getActionIcons();
		setText("Custom Properties...");
		setId(CUSTOM_PROPERTIES_ID);
		setActionDefinitionId(CUSTOM_PROPERTIES_ID);
	}
	
	@Override
	public void performAction() {
		List editParts = getSelectedObjects();
		EditPart part = (EditPart) editParts.get(0);
		Widget widget = (Widget) part.getModel();
		
		CustomPropertyData initial = new CustomPropertyData(widget.getCustomId(),
		    widget.getCustomData());
		
		CustomPropertiesDialog dialog = new CustomPropertiesDialog(UIPlugin.getActiveShell2(),
				widget, initial);
		if (dialog.open() != Window.OK)
			return;
		CustomPropertyData result = dialog.getResult();
		// Returning when the result equals the initial data keeps an unchanged OK from putting a
		// no-op entry on the undo stack.
		if (initial.equals(result))
			return;

		CompoundCommand cmd = new CompoundCommand();
		cmd.setLabel("Set Custom Properties");
		cmd.add(new SetValueCommand(widget, ModelPackage.Literals.WIDGET__CUSTOM_ID,
		    result.getCustomId()));
		cmd.add(new SetValueCommand(widget, ModelPackage.Literals.WIDGET__CUSTOM_DATA,
		    result.getCustomData()));
		execute(cmd);
	}

	@Override
	protected boolean calculateEnabled() {
		// The action is enabled only when exactly one item is selected and its model is a widget,
		// which is what the unchecked casts of the first item in performAction rely on.
		if (getSelectionSize() != 1)
			return false;
		Object selected = getFirstSelected();
		return selected instanceof EditPart && ((EditPart) selected).getModel() instanceof Widget;
	}
}
