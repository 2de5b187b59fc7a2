/*
 * A checked exception with the four usual constructors, each passing its message and cause
 * straight to Exception.
 */
package com.ralnelin.ui;

public class SketchException extends Exception {

	public SketchException() {
	}

	public SketchException(String message, Throwable cause) {
		super(message, cause);
	}

	public SketchException(String message) {
		super(message);
	}

	public SketchException(Throwable cause) {
		super(cause);
	}

}
