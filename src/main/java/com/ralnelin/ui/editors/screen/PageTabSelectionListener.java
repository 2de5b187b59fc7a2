/*
 * On a tab switch, loads the newly selected page if needed and then updates the Choose button for
 * that page's selection.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PageTabSelectionListener extends SelectionAdapter {

	final IconChooserDialog chooserDialog;

	PageTabSelectionListener(IconChooserDialog chooserDialog) {
		this.chooserDialog = chooserDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Loading comes first so the button reflects the loaded page.
		this.chooserDialog.activateSelected();
		this.chooserDialog.updateChooseButton();
	}

}
