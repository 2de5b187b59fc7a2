/*
 * Validates the result of a selection dialog for the project settings property page, accepting
 * exactly one folder and rejecting anything else.
 */
package com.ralnelin.ui.preference;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

class FolderSelectionValidator implements ISelectionStatusValidator {

	final ProjectSettingsPropertyPage page;

	final IStatus okStatus;
	final IStatus errorStatus;

	FolderSelectionValidator(ProjectSettingsPropertyPage page) {
		this.page = page;
		// Both statuses are built once and reused on every validate call; the OK status carries no
		// message.
		okStatus = new Status(IStatus.OK, "com.ralnelin.ui", null);
		errorStatus = new Status(IStatus.ERROR, "com.ralnelin.ui", "Folder selection is required");
	}

	@Override
	public IStatus validate(Object[] selection) {
		// only one selection is allowed, and it must be a folder
		return (selection.length == 1 && (selection[0] instanceof IFolder)) ? okStatus : errorStatus;
	}
}
