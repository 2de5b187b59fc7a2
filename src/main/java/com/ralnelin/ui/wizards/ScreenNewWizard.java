/*
 * Eclipse new-wizard that stores the workbench selection from init, shows one page seeded with a
 * new screen model, and lets that page do the finish.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The wizard for new screen.
 */
public class ScreenNewWizard extends Wizard implements INewWizard {

	public static final String className = ScreenNewWizard.class.getName();

	private NewScreenWizardPage page;

	private IStructuredSelection selection;

	public ScreenNewWizard() {
		setNeedsProgressMonitor(true);
		setWindowTitle("New Screen");
	}

	@Override
	public void addPages() {
		// Uses the selection stored by init, so init must run before pages are added.
		page = new NewScreenWizardPage(selection, false);
		page.setInitialModel(ScreenUtils.createScreen());
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		// A false result keeps the wizard open.
		return page.finish();
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

}
