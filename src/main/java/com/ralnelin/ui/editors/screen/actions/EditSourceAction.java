/*
 * Opens the source of the screen that a single selected Master refers to, by passing the EMF URI
 * of that container to ScreenEditor.openSource. The action is enabled only when exactly one Master
 * is selected whose screen is set, is not an unresolved proxy and belongs to a resource.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Master;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.ui.IWorkbenchPart;

public class EditSourceAction extends SelectionActionBase {

	public static final String ID = "com.ralnelin.ui.masterEditSource";

	public EditSourceAction(IWorkbenchPart part) {
		super(part);
		setText("Edit Source");
		setId(ID);
		setActionDefinitionId(ID);
	}

	@Override
	public void performAction() {
		EditPart editPart = (EditPart) getFirstSelected();
		Master master = (Master) editPart.getModel();
		WidgetContainer container = master.getScreen();
		// A container outside any resource has no file to open, so the action then does nothing
		// and shows no message.
		if (container == null || container.eResource() == null) {
			return;
		}
		ScreenEditor.openSource(EcoreUtil.getURI(container));
	}

	@Override
	protected boolean calculateEnabled() {
		if (getSelectionSize() != 1) {
			return false;
		}
		Object selected = getFirstSelected();
		if (!(selected instanceof EditPart)) {
			return false;
		}
		Object model = ((EditPart) selected).getModel();
		if (!(model instanceof Master)) {
			return false;
		}
		WidgetContainer container = ((Master) model).getScreen();
		return (container != null && !container.eIsProxy() && container.eResource() != null);
	}
}
