/*
 * Holds the caller's options in fields until addPages builds the pages, so setScreen, setFileName,
 * setFileNameEnabled and setOpenEditor must come before the dialog creates its pages.
 * performFinish chooses the initial model in this order: the given screen, then the XML page's
 * model, then a fresh screen. It then lets the page write the file.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Creates a screen file for the editor actions: from a given screen, or else from an optional
 * initial XML. With opening turned off, the caller opens the screen by finishCreation once it has
 * used the file.
 */
public class NewScreenWizard extends Wizard implements INewWizard {

	private IStructuredSelection selection;

	private Screen screen;

	private String fileName;

	private boolean fileNameEnabled = true;

	private boolean openEditor = true;

	private NewScreenWizardPage page;

	private XmlContentWizardPage contentPage;

	public NewScreenWizard() {
		setNeedsProgressMonitor(true);
		setWindowTitle("New Screen");
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	/**
	 * The new file gets a copy of this screen, and the XML page is left out.
	 */
	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileNameEnabled(boolean enabled) {
		this.fileNameEnabled = enabled;
	}

	public void setOpenEditor(boolean openEditor) {
		this.openEditor = openEditor;
	}

	@Override
	public void addPages() {
		// The second argument is true only when no screen was given, the same case in which the
		// XML page is added.
		page = new NewScreenWizardPage(selection, screen == null);
		if (fileName != null) {
			page.setDefaultFileName(fileName);
		}
		page.setFileNameEnabled(fileNameEnabled);
		page.setShouldOpenEditor(openEditor);
		addPage(page);
		if (screen == null) {
			contentPage = new XmlContentWizardPage();
			addPage(contentPage);
		}
	}

	@Override
	public boolean performFinish() {
		EObject model = screen;
		// contentPage is null when a screen was given; a null model from it falls through to a
		// fresh screen.
		if (model == null && contentPage != null) {
			model = contentPage.getModel();
		}
		if (model == null) {
			model = ScreenUtils.createScreen();
		}
		page.setInitialModel(model);
		return page.finish();
	}

	/**
	 * The created file, null before a successful finish.
	 */
	public IFile getCreatedFile() {
		// page is null until addPages has run.
		return page == null ? null : page.getCreatedFile();
	}

	/**
	 * Opens the created screen when opening was turned off for the finish.
	 */
	public void finishCreation() {
		IFile file = getCreatedFile();
		// With openEditor on, the page was asked to open the editor at finish, so nothing is
		// opened here a second time.
		if (file != null && !openEditor) {
			page.openScreenEditor(file);
		}
	}

}
