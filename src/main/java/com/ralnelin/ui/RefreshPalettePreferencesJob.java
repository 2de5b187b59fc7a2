/*
 * Reinitializes a WidgetPalette on the UI thread as an Eclipse UIJob. If an exception occurs, it
 * is shown to the user and the job ends with cancel status instead of OK.
 */
package com.ralnelin.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

class RefreshPalettePreferencesJob extends UIJob {

	private final WidgetPalette palette;

	public RefreshPalettePreferencesJob(WidgetPalette palette) {
		super("Refreshing palette preferences");
		this.palette = palette;
	}

	public IStatus runInUIThread(IProgressMonitor monitor) {
		try {
			palette.initialize();
		} catch (Exception e) {
			UIPlugin.showError(e);
			return Status.CANCEL_STATUS;
		}
		return Status.OK_STATUS;
	}

}
