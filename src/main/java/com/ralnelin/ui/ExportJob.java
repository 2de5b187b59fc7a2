/*
 * Adapter that lets an export run under a progress runner. run calls the exporter and translates
 * its exceptions. It then refreshes the workspace folders holding the output directory and, when
 * the exporter reports a base URL, opens it. Nothing after the export runs if the export failed or
 * was cancelled, because the translated exception leaves run first.
 */
package com.ralnelin.ui;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runs an export of the export actions: a failure of the exporter (an unchecked exception) comes
 * out as InvocationTargetException and a cancel as InterruptedException, as the progress runner
 * expects. After the export, the workspace folder it wrote to is refreshed, and a shared story
 * (an exporter with a base URL) is opened in the browser.
 */
public class ExportJob implements IRunnableWithProgress {

	private final com.ralnelin.ui.export.ExportJob exporter;

	public ExportJob(com.ralnelin.ui.export.ExportJob exporter) {
		this.exporter = exporter;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			exporter.run(monitor);
		} catch (OperationCanceledException e) {
			// This catch has to come before the RuntimeException one, since
			// OperationCanceledException is a RuntimeException and a cancel would otherwise be
			// reported as a failure.
			throw new InterruptedException(e.getMessage());
		} catch (RuntimeException e) {
			throw new InvocationTargetException(e, e.getMessage());
		}
		refreshOutputFolder();
		final URL url = exporter.getBaseUrl();
		if (url != null) {
			ResourceManagers.syncExec(new Runnable() {
				public void run() {
					ResourceManagers.openUrl(url.toString());
				}
			});
		}
	}

	private void refreshOutputFolder() {
		if (exporter.getSettings() == null || exporter.getSettings().outputDir == null) {
			return;
		}
		File folder = new File(exporter.getSettings().outputDir);
		// One folder on disk can match several workspace containers, e.g. a linked folder and its
		// real location, so each one is refreshed; a folder outside the workspace matches none.
		IContainer[] containers = ResourcesPlugin.getWorkspace().getRoot()
				.findContainersForLocationURI(folder.toURI());
		for (int i = 0; i < containers.length; i++) {
			try {
				containers[i].refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
				// A failed refresh is logged and does not fail the export that has already
				// finished.
				UIPlugin.logError(e);
			}
		}
	}
}
