/*
 * Exception for user-interface processing; each constructor passes its message and cause unchanged
 * to SketchException.
 */
package com.ralnelin.ui;

/**
 * Signals an exception during user interface processing.
 */
public class UIException extends SketchException {

	public UIException() {
		super();
	}

	public UIException( String message, Throwable cause ) {
		super( message, cause );
	}

	public UIException( String message ) {
		super( message );
	}

	public UIException( Throwable cause ) {
		super( cause );
	}
}
