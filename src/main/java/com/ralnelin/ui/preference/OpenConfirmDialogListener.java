/*
 * Opens the license dialog over the button's shell when the button is pressed, and refreshes the
 * main preference page only when the dialog closes with OK.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.ui.LicenseDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class OpenConfirmDialogListener extends SelectionAdapter {

	final MainPreferencePage page;
	final Button button;

	OpenConfirmDialogListener(MainPreferencePage page, Button button) {
		this.page = page;
		this.button = button;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		if (new LicenseDialog(button.getShell()).open() == Window.OK) {
			page.refresh();
		}
	}
}
