/*
 * Rejects any text that java.text.Bidi reports as needing bidirectional layout; an empty text
 * passes.
 */
package com.ralnelin.ui.export;

import java.text.Bidi;

/**
 * Passes texts that need no bidirectional layout (no right-to-left script).
 */
class BidiTextChecker extends TextChecker {

	@Override
	protected boolean accepts(String text) {
		char[] chars = text.toCharArray();
		return !Bidi.requiresBidi(chars, 0, chars.length);
	}
}
