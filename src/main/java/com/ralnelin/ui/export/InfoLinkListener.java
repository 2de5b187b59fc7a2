/*
 * Selection listener that shows the workbench help for its stored context id each time the link is
 * selected.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the help for the context id of an export dialog's "Learn how" link.
 */
class InfoLinkListener extends SelectionAdapter {
	final ExportDialog dialog;
	final String contextId;

	InfoLinkListener(ExportDialog dialog, String contextId) {
		this.dialog = dialog;
		this.contextId = contextId;
	}

	public void widgetSelected(SelectionEvent e) {
		// Needs a running workbench, because PlatformUI.getWorkbench() fails without one.
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(contextId);
	}
}
