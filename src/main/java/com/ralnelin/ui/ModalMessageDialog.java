/*
 * MessageDialog that adds SWT.SHEET to every shell style it receives, so the dialog opens attached
 * to its parent on platforms that support sheets. The bitwise OR keeps every style bit the base
 * dialog asked for.
 */
package com.ralnelin.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * MessageDialog that is shown as a sheet where the platform supports it.
 */
final class ModalMessageDialog extends MessageDialog {

	ModalMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage,
			String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
	}

    @Override
    protected void setShellStyle(int newShellStyle) {
    	int sheetStyle = SWT.SHEET;
        super.setShellStyle(newShellStyle | sheetStyle);
    }
	
}
