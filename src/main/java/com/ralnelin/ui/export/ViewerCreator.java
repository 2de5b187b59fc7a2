/*
 * Builds the owner's story viewer inside the shell that ShellCreator stored on the owner.
 */
package com.ralnelin.ui.export;

class ViewerCreator implements Runnable {
	final ExportRunnable owner;
	ViewerCreator(ExportRunnable owner) {
		this.owner = owner;
	}
	public void run() {
		owner.hiddenViewer = ExportHelper.createStoryViewer(owner.shell);
	}
}
