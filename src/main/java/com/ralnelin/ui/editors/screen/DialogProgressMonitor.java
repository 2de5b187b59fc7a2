/*
 * Progress bar at the bottom of the icon chooser that remembers the current task name and passes
 * blocked notices to the shared JFace blocked handler. The name comes from beginTask or
 * setTaskName, and a subtask supplies it only when none is set yet.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

class DialogProgressMonitor extends ProgressMonitorPart {
	final IconChooserDialog chooserDialog;
	String taskName = null;

	DialogProgressMonitor(IconChooserDialog chooserDialog, Composite control, Layout layout, int i) {
		super(control, layout, i);
		this.chooserDialog = chooserDialog;
	}

	@Override
	public void setBlocked(IStatus reason) {
		super.setBlocked(reason);
		// The global handler is involved only outside a non-forked run, since the dialog sets
		// blocked to true for the length of such a run.
		if (!this.chooserDialog.blocked) {
			Dialog.getBlockedHandler().showBlocked(getShell(), this, reason, this.taskName);
		}
	}

	@Override
	public void clearBlocked() {
		super.clearBlocked();
		if (!this.chooserDialog.blocked) {
			Dialog.getBlockedHandler().clearBlocked();
		}
	}

	@Override
	public void beginTask(String name, int totalWork) {
		super.beginTask(name, totalWork);
		this.taskName = name;
	}

	@Override
	public void setTaskName(String name) {
		super.setTaskName(name);
		this.taskName = name;
	}

	@Override
	public void subTask(String name) {
		super.subTask(name);
		if (this.taskName == null) {
			this.taskName = name;
		}
	}
}
