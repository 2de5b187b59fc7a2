/*
 * Adds an "Anchor..." action that opens a layout-params dialog and applies the result to every
 * selected widget. The dialog starts from the first selected widget's params. When confirmed with
 * changed values, one undoable compound command sets those params on each selection.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.LayoutParams;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SelectionActionBase;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to display layout params dialog.
 * 
 */
public class AnchorAction extends SelectionActionBase {

	public static final String ID = "com.ralnelin.ui.layoutParams";
	public static final String ANCHOR_TEXT = "Anchor...";

	public AnchorAction(IWorkbenchPart part) {
		super(part);
		ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();

		setText(ANCHOR_TEXT);
		setId(ID);
		setActionDefinitionId(ID);
		icons.setActionIcons(this, "anchor");
	}

	
	@Override
	public void performAction() {
		List parts = getSelectedObjects();
		
		// Only the first selected part seeds the dialog, so other selected widgets' differing
		// params are not shown.
		EditPart firstPart = (EditPart) parts.get(0);
		Widget firstWidget = (Widget) firstPart.getModel();
		LayoutParams oldParams = firstWidget.getLayoutParams();

		AnchorsDialog dialog = new AnchorsDialog(UIPlugin.getActiveShell2(), oldParams);
		if (dialog.open() != IDialogConstants.OK_ID)
			return;

		LayoutParams newParams = dialog.getResult();
		// The comparison is against the first widget only; if the result equals its params,
		// nothing runs, even when other selected widgets hold different params.
		if (newParams.equals(oldParams))
			return;	// no changes

		CompoundCommand command = new CompoundCommand();
		command.setLabel("Anchor");
		// One SetValueCommand per part, grouped so a single undo restores every widget.
		for (Iterator itr = parts.iterator(); itr.hasNext();) {
			EditPart part = (EditPart) itr.next();
			Widget widget = (Widget) part.getModel();
			Command setCmd = new SetValueCommand(widget, ModelPackage.Literals.WIDGET__LAYOUT_PARAMS, newParams);
			command.add(setCmd);
		}
		execute(command);
	}

	
	@Override
	protected boolean calculateEnabled() {		
		if (isSelectionEmpty())
			return false;
		
		List parts = getSelectedObjects();
		// Every selected object must be an EditPart whose model is a Widget, which is what the
		// casts in performAction rely on.
		for (Object obj : parts) {
			if (!(obj instanceof EditPart))
				return false;
			Object model = ((EditPart) obj).getModel();
			if (!(model instanceof Widget))
				return false;
		}
		return true;
	}

}
