/*
 * Shows one storyboard page built from the selection stored by init and leaves the whole finish to
 * that page.
 */
package com.ralnelin.ui.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The wizard for new storyboard.
 */
public class StoryNewWizard extends Wizard implements INewWizard {

	private NewStoryboardWizardPage page;

	private IStructuredSelection selection;

	public StoryNewWizard() {
		setNeedsProgressMonitor(true);
		setWindowTitle("New Storyboard");
	}

	@Override
	public void addPages() {
		// selection is still null here if init was not called first.
		page = new NewStoryboardWizardPage(selection);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		return page.finish();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

}
