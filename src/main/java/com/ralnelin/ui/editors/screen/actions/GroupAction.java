/*
 * Groups the selected widgets into a new group through one GroupWidgetsCommand. It is enabled only
 * when every selected item is a widget in the same container and none is the group the editor has
 * entered.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.GroupWidgetsCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.ui.IWorkbenchPart;

public class GroupAction extends SelectionActionBase {

	public static final String ID = "com.ralnelin.ui.group";
	
	
	public GroupAction(IWorkbenchPart part) {
		super(part);
		ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();

		setText("Group");
		setId(ID);
		setActionDefinitionId(ID);
		icons.setActionIcons(this, "group");
	}

	
	@Override
	public void performAction() {
		List parts = getSelectedObjects();
		// The array has one slot per selected part, filled in selection order; calculateEnabled
		// has already ensured each model is a Widget.
		Widget[] widgets = new Widget[parts.size()];
		int i = 0;
		for (Iterator itr = parts.iterator(); itr.hasNext();) {
			EditPart part = (EditPart) itr.next();
			widgets[i++] = (Widget) part.getModel();
		}
		GroupWidgetsCommand command = new GroupWidgetsCommand(widgets);
		command.setLabel("Group");
		execute(command);
	}

	
	@Override
	protected boolean calculateEnabled() {
		if (isSelectionEmpty())
			return false;

		List parts = getSelectedObjects();
		ScreenEditor editor = (ScreenEditor) getWorkbenchPart();
		WidgetContainer currentContainer = editor.getActiveContainer();
		WidgetContainer commonContainer = null;
		
		for (Object obj : parts) {
			if (!(obj instanceof EditPart))
				return false;

			Object model = ((EditPart) obj).getModel();
			if (!(model instanceof Widget))
				return false;
			else {
				// A group currently entered in the editor cannot be grouped.
				if (model instanceof WidgetGroup) {
					if (model == currentContainer)
						return false;
				}
			}
	
			WidgetContainer container = ((Widget) model).getContainer();
			// The first widget's container becomes the reference, and every later one must be that
			// same instance. Two widgets in one group qualify; one at root plus one inside a group
			// do not.
			if (commonContainer == null)
				commonContainer = container;
			else if (commonContainer != container) 
				return false;
		}
			
		return true;
	}
}
