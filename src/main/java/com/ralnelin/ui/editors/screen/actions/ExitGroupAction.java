/*
 * Leaves the screen editor's current container through exitContainer. It is enabled only while a
 * container other than the root is active, and its label follows whether that container's parent
 * is a Master.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Master;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SafeRunAction;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.swt.SWT;

public class ExitGroupAction extends SafeRunAction implements UpdateAction {

	public static final String ID = "com.ralnelin.ui.groupExit";
	private static final String EXIT_GROUP_TEXT = "Exit Group";

	private final ScreenEditor editor;


	public ExitGroupAction(ScreenEditor editor) {
		this.editor = editor;
		ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();

		setText(EXIT_GROUP_TEXT);
		setId(ID);
		// The Escape key triggers the action.
		setAccelerator(SWT.ESC);
		icons.setActionIcons(this, "group-exit");
		// Sets the starting state at construction, before any update call.
		updateEnabledState();
	}

	
	@Override
	public void runAction() {
		this.editor.exitContainer();
	}


	private void updateEnabledState() {
		WidgetContainer container = this.editor.getActiveContainer();
		boolean enabled;
		// With no active container, or the root active, there is nothing to exit.
		if (container == null)
			enabled = false;
		else if (container == this.editor.getRootContainer())
			enabled = false;
		else
			enabled = true;
		setEnabled(enabled);
	}


	public void update() {
		updateEnabledState();
		if (isEnabled()) {
			// isEnabled was just set, so the active container is not null here.
			EObject parent = this.editor.getActiveContainer().eContainer();
			if (parent instanceof Master)
				setText("Exit Component");
			else
				setText(EXIT_GROUP_TEXT);
		}
		else
			setText(EXIT_GROUP_TEXT);
	}

}
