/*
 * Makes the screen editor's active container the selected group or component. It is enabled only
 * for a single selected WidgetGroup or Master that the editor agrees can be entered, and it
 * relabels itself to match that kind.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Master;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.gef.EditPart;
import org.eclipse.swt.SWT;

public class EnterGroupAction extends SelectionActionBase {

	public static final String ID = "com.ralnelin.ui.groupEnter";
	private static final String ENTER_GROUP_TEXT = "Enter Group";


	public EnterGroupAction(ScreenEditor editor) {
		super(editor);
		ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();

		setText(ENTER_GROUP_TEXT);
		setId(ID);
		// The Enter key triggers the action.
		setAccelerator(SWT.CR);
		icons.setActionIcons(this, "group-enter");
	}

	
	@Override
	public void performAction() {
		ScreenEditor editor = (ScreenEditor) getWorkbenchPart();
		WidgetContainer container = getTargetContainer();
		editor.setActiveContainer(container);
	}


	/**
	 * Relies on calculateEnabled having limited the model to a WidgetGroup or Master before the
	 * cast is reached.
	 */
	private WidgetContainer getTargetContainer() {
		EditPart part = (EditPart) getFirstSelected();
		Widget widget = (Widget) part.getModel();
		WidgetContainer container;
		// A Master is entered through its instance container instead of the Master widget itself.
		if (widget instanceof Master)
			container = ((Master) widget).getInstance();
		else
			container = (WidgetContainer) widget;
		return container;
	}

	
	@Override
	protected boolean calculateEnabled() {		
		// Exactly one selected object is required; two groups selected keeps the action disabled.
		if (getSelectionSize() != 1)
			return false;
		
		Object firstPart = getFirstSelected();
		if (!(firstPart instanceof EditPart))
			return false;
		
		Object firstModel = ((EditPart) firstPart).getModel();
		if (!(firstModel instanceof WidgetGroup 
				|| (firstModel instanceof Master)))
			return false;
		
		ScreenEditor editor = (ScreenEditor) getWorkbenchPart();
		// The final decision rests with the editor, using the same container performAction would
		// enter.
		return editor.canEnterContainer(getTargetContainer());
	}
	
	
	@Override
	protected void refresh() {
		super.refresh();

		// Reading the model is safe only when enabled, because only then has calculateEnabled
		// checked its type.
		if (isEnabled()) {
			EditPart part = (EditPart) getFirstSelected();
			Widget widget = (Widget) part.getModel();
			if (widget instanceof Master)
				setText("Enter Component");
			else
				setText(ENTER_GROUP_TEXT);
		}
		else
			setText(ENTER_GROUP_TEXT);

	}

}
