/*
 * Converts an encoded string to integer values one character at a time. Each character is looked
 * up in DecodeTable's table, and '=' yields -1. Characters outside the table, or mapped to -1,
 * raise ScanException. All methods share one position cursor, and line breaks are skipped.
 */
package com.ralnelin.ui;

/**
 * Reads the characters of an encoded string one by one, skipping line breaks.
 */
class CharScanner {

	private final String input;

	private int position = 0;

	public CharScanner(String input) {
		this.input = input;
	}

	public int nextToken() throws ScanException {
		char c = nextChar();
		if (c == '=') {
			return -1;
		}
		else {
			if (c >= DecodeTable.getTable().length)
				throw new ScanException("Illegal character: " + c);
			byte b = DecodeTable.getTable()[c];
			if (b == -1)
				throw new ScanException("Illegal character: " + c);
			return b;
		}
	}

	private char nextChar() throws ScanException {
		char c = 0;
		do {
			// Running out of input before any non-break character is an error, so input that ends
			// with only line breaks also fails.
			if (position >= input.length()) {
				throw new ScanException("Unexpected end");
			}
			c = input.charAt(position++);
		}
		while (c == '\n' || c == '\r');
		return c;
	}

	public void expectEnd() throws ScanException {
		if (!isAtEnd()) {
			throw new ScanException("Trailing characters after " + position);
		}
	}

	public void skipLineBreaks() {
		char c;
		while (!isAtEnd() && ((c = input.charAt(position)) == '\n' || c == '\r')) {
			++position;
		}
	}

	public boolean isAtEnd() {
		return position == input.length();
	}
}
