/*
 * createDialogArea adds one multi-line, wrapping, scrolling text field with a size hint of 400 by
 * 150 pixels under the title area. okPressed hands its whole text to the product info's setKey; a
 * false result shows INVALID_KEY_MESSAGE in the title area and returns without closing, so the
 * user can correct the key and retry.
 */
package com.ralnelin.ui;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Entry of a license key. It closes with OK only once a key whose signature verifies has been
 * stored; any other key is refused and nothing is stored.
 */
public class LicenseDialog extends TitleAreaDialog {

	static final String INVALID_KEY_MESSAGE = "This license key is not valid.";

	private Text keyText;

	public LicenseDialog(Shell parentShell) {
		super(parentShell);
		// Hides the help control that the dialog would otherwise offer.
		setHelpAvailable(false);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("License Key");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		setTitle("Enter License Key");
		setMessage("Paste the license key you received by email.");

		keyText = new Text(dialogArea, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		GridDataFactory.fillDefaults().grab(true, true).hint(400, 150).indent(10, 10).applyTo(keyText);
		return dialogArea;
	}

	@Override
	protected void okPressed() {
		// The full text goes to setKey as typed, line breaks included, and only its boolean result
		// decides whether the dialog closes.
		if (!UIPlugin.getInstance().getProductInfo().setKey(keyText.getText())) {
			setErrorMessage(INVALID_KEY_MESSAGE);
			return;
		}
		super.okPressed();
	}
}
