/*
 * Relays page selection events to the dialog: a plain selection re-checks whether Choose is
 * enabled, and a default selection, such as a double-click, confirms the dialog.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChooserSelectionListener extends SelectionAdapter {

	final IconChooserDialog chooserDialog;

	ChooserSelectionListener(IconChooserDialog chooserDialog) {
		this.chooserDialog = chooserDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		this.chooserDialog.updateChooseButton();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// okPressed runs only when a Choose button exists. In read-only mode neither that button
		// nor the size buttons are created, so selectedSizeIndex is never reached there.
		if (this.chooserDialog.getChooseButton() != null) {
			this.chooserDialog.okPressed();
		}
	}

}
