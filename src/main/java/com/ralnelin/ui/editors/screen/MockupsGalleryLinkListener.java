/*
 * Handles the link for adding icon packs. It closes the chooser first, then opens the gallery
 * through MockupsGalleryOpener with its icons section enabled, and reports any exception from that
 * with an error message.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.MockupsGalleryOpener;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MockupsGalleryLinkListener extends SelectionAdapter {

	final IconChooserDialog chooserDialog;

	MockupsGalleryLinkListener(IconChooserDialog chooserDialog) {
		this.chooserDialog = chooserDialog;
	}

	public void widgetSelected(SelectionEvent e) {
		this.chooserDialog.close();
		try {
			final MockupsGalleryOpener opener = new MockupsGalleryOpener();
			opener.enableIconsSection();
			opener.open();
		} catch (final Exception x) {
			UIPlugin.showErrorWithMessage("Failed to open Mockups Gallery", x);
		}
	}

}
