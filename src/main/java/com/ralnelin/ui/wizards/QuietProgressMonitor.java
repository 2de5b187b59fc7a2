/*
 * Wraps a progress monitor, letting ProgressMonitorWrapper pass calls through except task-name
 * changes; it also holds a WorkspaceOperation reference.
 */
package com.ralnelin.ui.wizards;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;

class QuietProgressMonitor extends ProgressMonitorWrapper {

	final WorkspaceOperation wizard;

	QuietProgressMonitor(WorkspaceOperation wizard, IProgressMonitor monitor) {
		super(monitor);
		this.wizard = wizard;
	}

	// task name changes are ignored
	public void setTaskName(final String name) {
	}

}
