/*
 * When the log link is clicked, waits for the shared archive job to finish, then asks the
 * operating system to open the folder that contains the zipped log file.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class OpenLogFolderListener extends SelectionAdapter {

	final BugReportDialog dialog;

	OpenLogFolderListener(BugReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		try {
			BugReportDialog.archiveJob.join();
		} catch (InterruptedException e1) {
		}

		Program.launch(BugReport.createLogZipFile().getParentFile().getAbsolutePath());
	}
}
