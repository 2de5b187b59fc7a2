package com.ralnelin.ui;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.ui.IEditorPart;

/**
 * Editor of a screen or storyboard document: export, print and rename work through it.
 */
public interface DiagramEditorHost extends IEditorPart {

	/**
	 * The root object of the edited document, with unsaved changes.
	 */
	EObject getModel();

	/**
	 * Opens a refactoring wizard (for example renaming the document's file) over this editor.
	 */
	default void runWizard(RefactoringWizard wizard, String title) throws InterruptedException {
		new RefactoringWizardOpenOperation(wizard).run(getSite().getShell(), title);
	}
}
