/*
 * Goes through every editor in every workbench window and page, looking for dirty editors whose
 * input resolves to one of the given files. It asks once for all of them, then saves each editor
 * through its own page. Editors that have not been created yet are skipped, because
 * getEditor(false) returns null for them.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.ResourceUtil;

/**
 * Before files are read or rewritten, asks to save the editors that hold unsaved changes to them.
 */
public class ResourceConfirmer {

	private ResourceConfirmer() {
	}

	/**
	 * True when no open editor has unsaved changes to the files, or when the user agreed to save
	 * them and they were saved; false when the user declined or a save was cancelled.
	 */
	public static boolean confirm(Shell shell, List files) {
		// editors and pages are parallel lists: entry i of pages is the page holding editor i,
		// which saveEditor needs later.
		List<IEditorPart> editors = new ArrayList<IEditorPart>();
		List<IWorkbenchPage> pages = new ArrayList<IWorkbenchPage>();
		StringBuffer names = new StringBuffer();
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage[] windowPages = windows[i].getPages();
			for (int j = 0; j < windowPages.length; j++) {
				IEditorReference[] references = windowPages[j].getEditorReferences();
				for (int k = 0; k < references.length; k++) {
					IEditorPart editor = references[k].getEditor(false);
					if (editor == null || !editor.isDirty()) {
						continue;
					}
					IFile file = ResourceUtil.getFile(editor.getEditorInput());
					// files is matched with contains, so it must hold IFile objects equal to the
					// resolved ones; an editor whose input is not a workspace file is ignored.
					if (file != null && files.contains(file)) {
						editors.add(editor);
						pages.add(windowPages[j]);
						names.append("\n").append(file.getFullPath().makeRelative()); //$NON-NLS-1$
					}
				}
			}
		}
		if (editors.isEmpty()) {
			return true;
		}
		if (!MessageDialog.openConfirm(shell, "Save Resources",
				"The following files have unsaved changes and must be saved first:" + names)) {
			return false;
		}
		for (int i = 0; i < editors.size(); i++) {
			// Passing false saves without asking again. The dirty check catches a save that
			// returned true but left changes behind. The loop stops at the first failure, leaving
			// the later editors unsaved.
			if (!pages.get(i).saveEditor(editors.get(i), false) || editors.get(i).isDirty()) {
				return false;
			}
		}
		return true;
	}
}
