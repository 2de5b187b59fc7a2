/*
 * Workbench action that builds a presentation of the editor's storyboard with PresentationBuilder
 * and opens it in a PresentationWindow. The id also serves as the action definition id used for
 * key bindings.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.actions.SafeRunAction;
import com.ralnelin.ui.editors.story.StoryEditor;

/**
 * Action that opens a full-screen presentation of the storyboard.
 * 
 */
public class PresentationAction extends SafeRunAction {

	public static final String ID = "com.ralnelin.ui.presentation"; //$NON-NLS-1$

	private final StoryEditor editor;

	public PresentationAction(StoryEditor editor) {
		this.editor = editor;
		setText("Presentation"); //$NON-NLS-1$
		setToolTipText("Full-Screen Presentation"); //$NON-NLS-1$
		setId(ID);
		setActionDefinitionId(ID);
		UIPlugin.getInstance().getActionIcons().setActionIcons(this, "presentation"); //$NON-NLS-1$
	}

	@Override
	protected void runAction() {
		Storyboard storyboard = editor.getStoryboard();
		// Returns silently when the validator reports no screens, so no window opens.
		if (!StoryboardValidator.hasScreens(storyboard)) return;
		new PresentationWindow(PresentationBuilder.build(storyboard)).open();
	}
}
