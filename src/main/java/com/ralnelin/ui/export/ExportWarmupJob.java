/*
 * Background job that calls PdfExporter.getFontMapper ahead of the first export.
 */
package com.ralnelin.ui.export;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Builds the PDF font mapper in the background (scanning the system font folders takes a while),
 * so that the first PDF export need not wait for it.
 */
class ExportWarmupJob extends Job {

	ExportWarmupJob(String name) {
		super(name);
		// A system job at the lowest priority stays out of the progress view and yields to other
		// work.
		setSystem(true);
		setPriority(Job.DECORATE);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// The result is discarded; the call is made only for its side effect.
		PdfExporter.getFontMapper();
		return Status.OK_STATUS;
	}
}
