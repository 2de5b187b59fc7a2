/*
 * Message dialog that can show an extra line of text under the message as a Link, so the details
 * may carry <a> tags that open through the shared link handler.
 */
package com.ralnelin.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class DetailedMessageDialog extends MessageDialog {

	private Link detailsLink;
	private String details;

	///// CONSTRUCTION

	public DetailedMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage,
			String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels,
				defaultIndex);
	}

	/**
	 * May be called before or after the dialog opens: before, the text is only stored for
	 * createMessageArea; after, it updates the existing link. If details were null when the area
	 * was built, no link exists and later calls only store the text.
	 */
	public void setDetails(String details) {
		this.details = details;
		if (detailsLink != null) {
			detailsLink.setText(details);
		}
	}

	@Override
	protected Control createMessageArea(Composite composite) {
		Control messageArea = super.createMessageArea(composite);
		if (details != null) {
			Label spacerLabel = new Label(composite, SWT.NONE);
			detailsLink = new Link(composite, SWT.NONE);
			detailsLink.setText(details);
			detailsLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			ResourceManagers.addLinkHandler(detailsLink);
		}
		applyDialogFont(messageArea);
		return messageArea;
	}

}
