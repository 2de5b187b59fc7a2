/*
 * Builds an iText Phrase in which each character uses the first font, in iterator order, whose
 * base font contains it. Consecutive characters with the same font are merged into one Chunk.
 * Fonts are pulled from the source once, cached, and replayed from the start for every character.
 */
package com.ralnelin.ui;

import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Utilities;

import java.util.ArrayList;
import java.util.Iterator;

class FontFallbackPhraseBuilder {

	private final CachingIterator fonts;

	public FontFallbackPhraseBuilder(Iterator fontIterator) {
		this.fonts = new CachingIterator(fontIterator, new ArrayList());
	}

	public Phrase toPhrase(String text) {
		final CachingIterator fonts = this.fonts;
		fonts.rewind();

		// An empty font list fails at once with IndexOutOfBoundsException, even for empty text.
		if (!fonts.hasNext()) throw new IndexOutOfBoundsException();

		final char[] chars = text.toCharArray();
		final int size = chars.length;

		StringBuilder buffer = new StringBuilder();
		int currentFontIndex = -1;
		Font currentFont = null;
		Phrase phrase = new Phrase();

		outer:
		for (int i = 0; i < size; i++) {
			char ch = chars[i];

			// Line breaks skip the font lookup and join whatever run is currently buffered.
			if (ch == '\n' || ch == '\r') {
				buffer.append(ch);
				continue outer;
			}
			fonts.rewind();

			// A surrogate pair is tested as one code point, and both chars are appended while the
			// low surrogate is skipped. A pair that no font contains is dropped, as is any other
			// unsupported char.
			if (Utilities.isSurrogatePair(chars, i)) {
				int ch32 = Utilities.convertToUtf32(chars, i);
				int fontIndex = 0;

				while (fonts.hasNext()) {
					Font font = (Font)fonts.next();

					if (font.getBaseFont().charExists(ch32)) {
						// With font A covering a, b and c and font B only x, the text "abxc" gives
						// the chunks "ab" in A, "x" in B and "c" in A.
						if (currentFontIndex != fontIndex) {
							if (buffer.length() > 0 && currentFontIndex != -1) {
								phrase.add(new Chunk(buffer.toString(), currentFont));
								buffer.setLength(0);
							}
							currentFontIndex = fontIndex;
							currentFont = font;
						}
						buffer.append(ch);
						buffer.append(chars[++i]);
						continue outer;
					}
					fontIndex++;
				}
				continue outer;
			}

			int fontIndex = 0;
			while (fonts.hasNext()) {
				Font font = (Font)fonts.next();

				if (font.getBaseFont().charExists(ch)) {
					if (currentFontIndex != fontIndex) {
						if (buffer.length() > 0 && currentFontIndex != -1) {
							phrase.add(new Chunk(buffer.toString(), currentFont));
							buffer.setLength(0);
						}
						currentFontIndex = fontIndex;
						currentFont = font;
					}
					buffer.append(ch);
					break;
				}
				fontIndex++;
			}
		}
		if (buffer.length() > 0) {
			phrase.add(new Chunk(buffer.toString(), 
					currentFontIndex == -1 ? (Font)fonts.next() : currentFont));
		}
		return phrase;
	}
}
