/*
 * Static-only holder; the private constructor prevents instances.
 */
package com.ralnelin.ui;

/**
 * Shared checks of the value converters.
 */
public class ValueConverters {

	private ValueConverters() {
	}

	/**
	 * True for text that holds no value: null or empty. Whitespace counts as a value.
	 */
	public static boolean addDestinationHistory(String text) {
		// Only zero length counts, so " " is a value, and callers must trim first if blanks should
		// count as empty.
		return text == null || text.length() == 0;
	}
}
