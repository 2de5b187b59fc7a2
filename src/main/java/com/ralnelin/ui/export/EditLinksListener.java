/*
 * Closes the export dialog with RETURN_EDIT_LINKS when its link is clicked. The code is set before
 * close, so open() hands it back.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditLinksListener extends SelectionAdapter {
	final ExportDialog dialog;
	EditLinksListener(ExportDialog dialog) {
		this.dialog = dialog;
	}
	public void widgetSelected(SelectionEvent e) {
		dialog.setReturnCode(ExportDialog.RETURN_EDIT_LINKS);
		dialog.close();
	}
}
