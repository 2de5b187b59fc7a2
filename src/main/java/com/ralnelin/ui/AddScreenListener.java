/*
 * Draw2D button listener that ignores the event and runs the action registered under the addScreen
 * id in the workbench's currently active editor.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.story.StoryEditor;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.ui.PlatformUI;

class AddScreenListener implements ActionListener {

	final StoryboardEditPart3 owner;

	AddScreenListener(StoryboardEditPart3 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		// The cast requires the active editor to be a StoryEditor; any other editor throws
		// ClassCastException.
		StoryEditor editor = (StoryEditor)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		editor.getActionRegistry().getAction("com.ralnelin.ui.addScreen").run(); //$NON-NLS-1$
	}
}
