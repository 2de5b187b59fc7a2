package com.ralnelin.ui;

/**
 * A {@link java.lang.Runnable} that wraps another, capturing any
 * {@link java.lang.RuntimeException} thrown, and saving it until the end.
 * 
 */
final class ExceptionCapturingRunnable implements Runnable {

	/**
	 * Field exception
	 */
	RuntimeException exception;

	/**
	 * Field delegate
	 */
	private final Runnable delegate;

	/**
	 * Constructor for ExceptionCapturingRunnable
	 * 
	 * @param runnable
	 */
	public ExceptionCapturingRunnable(final Runnable runnable) {
		this.delegate = runnable;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Only RuntimeExceptions are captured; Errors still propagate. Each capture overwrites the
		// field, so after reuse only the latest exception remains.
		try {
			this.delegate.run();
		} catch (RuntimeException e) {
			this.exception = e;
		}
	}
}
