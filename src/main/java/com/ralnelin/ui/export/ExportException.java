/*
 * Unchecked exception for export failures, used to wrap I/O, interruption and template errors
 * raised during an export.
 */
package com.ralnelin.ui.export;

public class ExportException extends RuntimeException {

	public ExportException() {
		super();
	}

	public ExportException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExportException(String message) {
		super(message);
	}

	public ExportException(Throwable cause) {
		super(cause);
	}

}
