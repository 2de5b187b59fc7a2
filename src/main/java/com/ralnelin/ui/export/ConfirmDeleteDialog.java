/*
 * A confirmation message dialog that keeps a reference to the history dialog opening it and forces
 * the sheet style onto its own shell.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

class ConfirmDeleteDialog extends MessageDialog {
    final UploadHistoryDialog owner;

    ConfirmDeleteDialog(UploadHistoryDialog owner, Shell parentShell, String dialogTitle,
        Image dialogTitleImage, String dialogMessage, int dialogImageType,
        String[] dialogButtonLabels, int defaultIndex) {
        super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType,
            dialogButtonLabels, defaultIndex);
        this.owner = owner;
    }

    /**
     * Adds SWT.SHEET to whatever style the base dialog requests, so the confirmation is shown as a
     * sheet of its parent shell.
     */
    protected void setShellStyle(int newShellStyle) {
        super.setShellStyle(newShellStyle | SWT.SHEET);
    }

}
