/*
 * Template for presentation steps: subclasses put their work in execute, and run wraps it.
 */
package com.ralnelin.ui;

/**
 * A step of a presentation run while the busy cursor shows; a failing step is logged and the
 * presentation goes on.
 */
abstract class PresentationTask implements Runnable {

	final PresentationWindow window;

	PresentationTask(final PresentationWindow window) {
		this.window = window;
	}

	public final void run() {
		try {
			// Only runtime exceptions are caught here; errors still propagate.
			execute();
		} catch (RuntimeException e) {
			UIPlugin.logError(e);
		}
	}

	public abstract void execute();
}
