/*
 * Runs on the UI thread and gives an ExportRunnable its hidden shell, plus a screen viewer built
 * inside that shell.
 */
package com.ralnelin.ui.export;

class ShellCreator implements Runnable {
	final ExportRunnable owner;
	ShellCreator(ExportRunnable owner) {
		this.owner = owner;
	}
	public void run() {
		owner.shell = ExportHelper.createHiddenShell();
		owner.viewer = ExportHelper.createScreenViewer(owner.shell);
	}
}
