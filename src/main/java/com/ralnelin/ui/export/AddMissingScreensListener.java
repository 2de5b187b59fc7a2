/*
 * Closes the export dialog with RETURN_ADD_MISSING when its link is clicked. The code is set
 * before close, so open() returns it to the caller.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddMissingScreensListener extends SelectionAdapter {
	final ExportDialog dialog;
	AddMissingScreensListener(ExportDialog dialog) {
		this.dialog = dialog;
	}
	public void widgetSelected(SelectionEvent e) {
		dialog.setReturnCode(ExportDialog.RETURN_ADD_MISSING);
		dialog.close();
	}
}
