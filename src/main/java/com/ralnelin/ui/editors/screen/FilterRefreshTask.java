/*
 * Timer callback that applies the dialog's current filter text to every page.
 */
package com.ralnelin.ui.editors.screen;

class FilterRefreshTask implements Runnable {

	final IconChooserDialog chooserDialog;

	FilterRefreshTask(IconChooserDialog chooserDialog) {
		this.chooserDialog = chooserDialog;
	}

	public void run() {
		this.chooserDialog.applyFilter();
	}

}
