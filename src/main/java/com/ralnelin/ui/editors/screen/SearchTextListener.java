/*
 * Sends each edit of the search field to the dialog as lowercased text passed through blankToNull.
 * The dialog applies it to all pages after a short delay.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.StringUtil;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

class SearchTextListener implements ModifyListener {

	final IconChooserDialog chooserDialog;
	final Text searchText;

	SearchTextListener(IconChooserDialog chooserDialog, Text searchText) {
		this.chooserDialog = chooserDialog;
		this.searchText = searchText;
	}

	public void modifyText(ModifyEvent e) {
		this.chooserDialog.filterPages(StringUtil.blankToNull(this.searchText.getText().toLowerCase()));
	}

}
