/*
 * Accepts a text only when the given iText base font has a glyph for every non-control character,
 * stopping at the first missing one; an empty text passes.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.pdf.BaseFont;

/**
 * Passes texts whose characters all exist in the base font; line breaks and tabs don't count.
 */
class BaseFontChecker extends TextChecker {
	private final BaseFont baseFont;

	BaseFontChecker(BaseFont baseFont) {
		this.baseFont = baseFont;
	}

	@Override
	protected boolean accepts(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isISOControl(c) && !baseFont.charExists(c)) {
				return false;
			}
		}
		return true;
	}
}
