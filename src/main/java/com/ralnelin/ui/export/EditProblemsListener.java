/*
 * Closes the export dialog with RETURN_EDIT_PROBLEMS when its link is clicked. The code is set
 * before close, so open() returns it.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditProblemsListener extends SelectionAdapter {
	final ExportDialog dialog;
	EditProblemsListener(ExportDialog dialog) {
		this.dialog = dialog;
	}
	public void widgetSelected(SelectionEvent e) {
		dialog.setReturnCode(ExportDialog.RETURN_EDIT_PROBLEMS);
		dialog.close();
	}
}
