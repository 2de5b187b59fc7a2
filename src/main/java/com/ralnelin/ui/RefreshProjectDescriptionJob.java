/*
 * Runs ProjectPaletteCache.doRefreshProjectDescription for one project name on the UI thread. If
 * that throws, the exception is shown to the user and the job returns cancel status, so the
 * refresh is reported as not completed.
 */
package com.ralnelin.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

class RefreshProjectDescriptionJob extends UIJob {

	final ProjectPaletteCache cache;
	private final String projectName;

	public RefreshProjectDescriptionJob(ProjectPaletteCache cache,
			String projectName) {
		super("Refreshing project description");
		this.cache = cache;
		this.projectName = projectName;
	}

	public IStatus runInUIThread(IProgressMonitor monitor) {
		try {
			cache.doRefreshProjectDescription(projectName);
		} catch (Exception e) {
			UIPlugin.showError(e);
			return Status.CANCEL_STATUS;
		}
		return Status.OK_STATUS;
	}

}
