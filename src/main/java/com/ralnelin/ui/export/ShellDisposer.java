/*
 * Disposes the owner's hidden shell on the UI thread; does nothing if the shell was never created
 * or is already disposed.
 */
package com.ralnelin.ui.export;

class ShellDisposer implements Runnable {
	final ExportRunnable owner;
	ShellDisposer(ExportRunnable owner) {
		this.owner = owner;
	}
	public void run() {
		if (owner.shell != null && !owner.shell.isDisposed()) {
			owner.shell.dispose();
		}
	}
}
