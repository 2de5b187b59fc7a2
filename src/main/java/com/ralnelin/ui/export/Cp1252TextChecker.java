/*
 * Accepts a text only when it encodes fully in windows-1252.
 */
package com.ralnelin.ui.export;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Passes texts that the built-in PDF fonts (encoding Cp1252) can show.
 */
class Cp1252TextChecker extends TextChecker {
	/**
	 * A CharsetEncoder keeps state, so one checker must not be used by several threads at once.
	 */
	private final CharsetEncoder encoder = Charset.forName("windows-1252").newEncoder();

	@Override
	protected boolean accepts(String text) {
		return encoder.canEncode(text);
	}
}
