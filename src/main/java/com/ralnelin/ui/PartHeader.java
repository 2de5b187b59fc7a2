/*
 * Immutable name and value pair for one header line of a part.
 */
package com.ralnelin.ui;

/**
 * One header field of a multipart MIME part: a name and its value.
 */
public class PartHeader {

	private final String name;

	private final String value;

	public PartHeader(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Formats the header line without a line terminator; for example, name Content-Type and
		// value text/plain give Content-Type: text/plain.
		return name + ": " + value;
	}
}
