/*
 * Revalidates the owning export dialog on every text change, so the Export button tracks the
 * current input.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ValidationListener implements ModifyListener {
	final ExportDialog dialog;
	ValidationListener(ExportDialog dialog) {
		this.dialog = dialog;
	}
	public void modifyText(ModifyEvent e) {
		dialog.validateInput();
	}
}
