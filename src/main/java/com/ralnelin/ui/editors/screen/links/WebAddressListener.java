/*
 * Revalidates the web link dialog on every text change by calling its updateOkButton, which
 * enables or disables OK.
 */
package com.ralnelin.ui.editors.screen.links;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class WebAddressListener implements ModifyListener {

	final WebLinkDialog dialog;

	WebAddressListener(WebLinkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		this.dialog.updateOkButton();
	}

}
