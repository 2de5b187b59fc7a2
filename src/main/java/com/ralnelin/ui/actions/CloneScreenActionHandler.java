/*
 * Handles a command on the current selection. It takes the first selected element as a workspace
 * file, either directly or through IAdaptable, and asks ResourceConfirmer about it. It then loads
 * a Screen from the file and opens CloneScreenWizard with the file's base name filled in. Each
 * step stops quietly when its input is missing, except a failed load, which shows an error;
 * execute returns null in every case.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ResourceConfirmer;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.wizards.CloneScreenWizard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class CloneScreenActionHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structured = (IStructuredSelection) selection;
			Object first = structured.getFirstElement();
			IFile file = null;
			if (first instanceof IFile) {
				file = (IFile) first;
			} else if (first instanceof IAdaptable) {
				file = (IFile) ((IAdaptable) first).getAdapter(IFile.class);
			}
			// Only the first selected element is used, and confirmation comes before loading, so a
			// declined confirmation skips reading the file.
			if (file != null && ResourceConfirmer.confirm(UIPlugin.getActiveShell2(), new ArrayList<>(Collections.singleton(file)))) {
				Screen screen = loadScreen(file);
				if (screen != null) {
					openWizard(structured, file, screen);
				}
			}
		}
		return null;
	}

	private void openWizard(IStructuredSelection selection, IFile file, Screen screen) {
		CloneScreenWizard wizard = new CloneScreenWizard(screen);
		wizard.init(PlatformUI.getWorkbench(), selection);
		wizard.setFileName(getBaseName(file));
		WizardDialog dialog = new WizardDialog(UIPlugin.getActiveShell2(), wizard);
		dialog.open();
	}

	private String getBaseName(IFile file) {
		String fullName = file.getName();
		String extension = file.getFileExtension();
		// Cuts off the extension and its dot, so home.screen gives home.
		return fullName.substring(0, fullName.length() - extension.length() - 1);
	}

	private Screen loadScreen(IFile file) {
		try {
			// The loader is built with a null argument, and its result is cast to Screen.
			return (Screen) new ScreenLoader(null).load(file);
		} catch (IOException e) {
			// An I/O failure is shown to the user and becomes null, so execute skips the wizard.
			UIPlugin.showErrorWithMessage("Failed to load screen from " + file.getFullPath(), e);
			return null;
		}
	}
}
