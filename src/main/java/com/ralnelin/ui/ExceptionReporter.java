package com.ralnelin.ui;

/**
 * Simple runnable that shows the fatal error dialog for the given error.
 */
final class ExceptionReporter implements Runnable {

	final Throwable error;

	/**
	 * Holds the error until run() shows the fatal error dialog.
	 */
	ExceptionReporter(Throwable error) {
		this.error = error;
	}

	public void run() {
		UIPlugin.showFatalErrorDialog(error);
	}

}
