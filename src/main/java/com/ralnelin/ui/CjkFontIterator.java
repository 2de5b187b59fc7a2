/*
 * Yields one Font for each of four CJK font and encoding pairs, in an order chosen once from the
 * default locale. Each font is created unembedded, with a style suffix appended to its name. Font
 * creation failures surface as unchecked ExceptionConverter errors.
 */
package com.ralnelin.ui;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * CJK fonts listed below have different ordering, depending on the locale.
 */
class CjkFontIterator implements Iterator {

	private static final String[] simplifiedChineseFonts = { "STSong-Light",
			"UniGB-UCS2-H" };
	private static final String[] traditionalChineseFonts = { "MSung-Light",
			"UniCNS-UCS2-H" };
	private static final String[] japaneseFonts = { "HeiseiMin-W3",
			"UniJIS-UCS2-H" };
	private static final String[] koreanFonts = { "HYGoThic-Medium",
			"UniKS-UCS2-H" };

	private static String[][] fontOrder;

	static {
		// Runs once at class load, so later changes to the default locale do not reorder the
		// fonts. Chinese with country CN puts simplified first, any other Chinese country puts
		// traditional first, and Japanese and Korean put their own pair first. All other languages
		// use the CN order.
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if (Locale.CHINESE.getLanguage().equals(language)) {
			if ("CN".equals(locale.getCountry())) {
				fontOrder = new String[][] { simplifiedChineseFonts,
						traditionalChineseFonts, japaneseFonts, koreanFonts };
			} else {
				fontOrder = new String[][] { traditionalChineseFonts,
						simplifiedChineseFonts, japaneseFonts, koreanFonts };
			}
		} else if (Locale.JAPANESE.getLanguage().equals(language)) {
			fontOrder = new String[][] { japaneseFonts,
					simplifiedChineseFonts, traditionalChineseFonts,
					koreanFonts };
		} else if (Locale.KOREAN.getLanguage().equals(language)) {
			fontOrder = new String[][] { koreanFonts, simplifiedChineseFonts,
					traditionalChineseFonts, japaneseFonts };
		} else {
			fontOrder = new String[][] { simplifiedChineseFonts,
					traditionalChineseFonts, japaneseFonts, koreanFonts };
		}
	}

	/**
	 * Indexed by style: 0 normal, 1 bold, 2 italic, 3 bold italic, matching the values of iText's
	 * style constants.
	 */
	private static final String[] styleSuffixes = { "", ",Bold", ",Italic",
			",BoldItalic" };

	private final int style;
	private int index;

	public CjkFontIterator(int style) {
		this.style = style;
	}

	public boolean hasNext() {
		return index < fontOrder.length;
	}

	public Font nextFont() {
		if (!hasNext())
			throw new NoSuchElementException();

		String[] names = fontOrder[index++];
		String name = names[0];
		String encoding = names[1];

		// Example: style BOLD on a Japanese locale first gives HeiseiMin-W3,Bold with encoding
		// UniJIS-UCS2-H.
		int suffixIndex = style == (Font.BOLD | Font.ITALIC) ? 3 : style;
		String fontName = name + styleSuffixes[suffixIndex];

		BaseFont baseFont;

		try {
			baseFont = BaseFont.createFont(fontName, encoding, false);
		} catch (Exception e) {
			throw new ExceptionConverter(e);
		}

		Font font = new Font(baseFont);
		font.setStyle(style);
		return font;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public Object next() {
		return nextFont();
	}
}
