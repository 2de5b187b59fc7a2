/*
 * Selection listener that enables or disables the dialog's file options subtree to match the file
 * button, then revalidates the dialog's input.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExportSettingsListener extends SelectionAdapter {
	final ExportImageDialog page;

	ExportSettingsListener(ExportImageDialog page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ExportImageDialog.setEnabledRecursive(page.fileOptions, page.fileButton.getSelection());
		page.validateInput();
	}
}
