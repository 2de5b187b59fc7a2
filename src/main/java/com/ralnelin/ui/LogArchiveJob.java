/*
 * Background job that builds the bug report by passing its progress monitor to
 * BugReport.createBugReport, and returns OK status once that call returns.
 */
package com.ralnelin.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

final class LogArchiveJob extends Job {

	LogArchiveJob(String name) {
		super(name);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		BugReport.createBugReport(monitor);
		return Status.OK_STATUS;
	}
}
