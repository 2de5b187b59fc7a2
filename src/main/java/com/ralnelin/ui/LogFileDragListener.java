/*
 * Supplies the zipped log file to a drag gesture. Every drag is allowed to start. When the drop
 * target asks for data, the listener waits for the shared archive job, then hands over the zip
 * file's absolute path as a one-element list.
 */
package com.ralnelin.ui;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

class LogFileDragListener implements DragSourceListener {

	final BugReportDialog dialog;

	LogFileDragListener(BugReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		event.doit = true;
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		try {
			BugReportDialog.archiveJob.join();
		} catch (InterruptedException e) {
		}

		event.data = new String[] {
			BugReport.createLogZipFile().getAbsolutePath()
		};
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
	}
}
