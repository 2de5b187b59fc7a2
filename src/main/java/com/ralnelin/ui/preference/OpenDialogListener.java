/*
 * Opens the bug report dialog over the shell of the button that was pressed; the dialog's return
 * code is ignored, so the page is left as it is.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.ui.BugReportDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class OpenDialogListener extends SelectionAdapter {

	final MainPreferencePage page;
	final Button button;

	OpenDialogListener(MainPreferencePage page, Button button) {
		this.page = page;
		this.button = button;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		new BugReportDialog(button.getShell()).open();
	}
}
