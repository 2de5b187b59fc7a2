package com.ralnelin.ui;

/**
 * Exception used for signaling option or parsing errors.
 */
public class OptionException extends Exception {

	/**
	 * Thrown by OptionParser.parse for unknown options and missing required arguments.
	 */
	public OptionException(String message) {
		super(message);
	}

}
