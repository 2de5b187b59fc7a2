/*
 * Wizard page for creating a storyboard file: it overrides the NewFileWizardPage hooks with the
 * "story" file type, the default name NewStoryboard, fixed help and editor ids, and an initial
 * model. Unlike the screen page, none of these can be changed from outside.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;

public class NewStoryboardWizardPage extends NewFileWizardPage {

	public NewStoryboardWizardPage(IStructuredSelection selection) {
		super("wizardPage", selection);
		setTitle("Create a new storyboard");
		setDescription("Select a location and a file name");
		setImageDescriptor(UIPlugin.getImageDescriptor("icons/objects/story_wizban.png"));
	}

	@Override
	protected String getHelpContextId() {
		return "com.ralnelin.ui.working_with_storyboards/creating_a_new_storyboard";
	}

	@Override
	protected String getDefaultFileName() {
		return "NewStoryboard";
	}

	@Override
	protected String getFileType() {
		return "story";
	}

	@Override
	protected EObject getInitialModel() {
		// Each call builds a fresh empty Storyboard; nothing is cached.
		return StoryFactory.eINSTANCE.createStoryboard();
	}

	@Override
	protected String getEditorId() {
		return "com.ralnelin.ui.editors.story.StoryEditor";
	}

}
