/*
 * IOException subtype that CharScanner throws for illegal characters, early ends and trailing
 * input.
 */
package com.ralnelin.ui;

import java.io.IOException;

public class ScanException extends IOException {

	public ScanException(String message) {
		super(message);
	}
}
