/*
 * Unchecked exception for a failed conversion, built from a message, a cause, or both.
 */
package com.ralnelin.ui;

/**
 * A document could not be converted.
 */
public class ConversionException extends RuntimeException {

	public ConversionException(String message) {
		super(message);
	}

	public ConversionException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConversionException(Throwable cause) {
		super(cause);
	}
}
