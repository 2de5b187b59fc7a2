/*
 * Wizard page for creating a screen file: it overrides the NewFileWizardPage hooks with the file
 * type, a default name, help and editor ids, and an initial model, all but the type and ids
 * changeable through setters. The description mentions a next page only when the caller says there
 * are two pages. After creation the editor can be suppressed, and when it does open as a
 * ScreenEditor its root screen is selected.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;

public class NewScreenWizardPage extends NewFileWizardPage {

	private String defaultFileName = "NewScreen";

	/**
	 * Stays null until setInitialModel is called, and getInitialModel hands it over unchanged,
	 * null included.
	 */
	private EObject initialModel;

	/**
	 * Defaults to true, so the editor opens unless setShouldOpenEditor(false) is called first.
	 */
	private boolean shouldOpenEditor = true;

	public NewScreenWizardPage(IStructuredSelection selection, boolean hasTwoPages) {
		super("filePage", selection);
		setTitle("Create a new screen");
		StringBuilder desc = new StringBuilder("Select a location and a file name.");
		if (hasTwoPages) {
			desc.append(" ");
			desc.append("You can provide an initial XML on the next page.");
		}
		setDescription(desc.toString());
		setImageDescriptor(UIPlugin.getImageDescriptor("icons/objects/sketch_wizban.png"));
	}

	@Override
	protected String getHelpContextId() {
		return "com.ralnelin.ui.working_with_screens/creating_a_new_screen";
	}

	@Override
	protected String getDefaultFileName() {
		return defaultFileName;
	}

	public void setDefaultFileName(String defaultFileName) {
		this.defaultFileName = defaultFileName;
	}

	@Override
	protected String getFileType() {
		return "screen";
	}

	@Override
	protected EObject getInitialModel() {
		return initialModel;
	}

	@Override
	protected String getEditorId() {
		return "com.ralnelin.ui.editors.ScreenEditor";
	}

	public void setInitialModel(EObject initialModel) {
		this.initialModel = initialModel;
	}

	public void setShouldOpenEditor(boolean shouldOpenEditor) {
		this.shouldOpenEditor = shouldOpenEditor;
	}

	@Override
	protected IEditorPart openEditor(IFile screen) {
		// When suppressed, no editor is opened and null is returned, so callers of openEditor must
		// accept null.
		if (!shouldOpenEditor) {
			return null;
		}
		return openScreenEditor(screen);
	}

	/*
	 * Opens the editor for the specified screen and selects its root object.
	 */
	public IEditorPart openScreenEditor(IFile screen) {
		IEditorPart editor = super.openEditor(screen);
		// The instanceof test also covers a null result from the superclass, in which case nothing
		// is selected and null is returned.
		if (editor instanceof ScreenEditor) {
			ScreenEditor screenEditor = (ScreenEditor)editor;
			screenEditor.selectEditParts(new EObject[] { screenEditor.getScreen() });
		}
		return editor;
	}

}
