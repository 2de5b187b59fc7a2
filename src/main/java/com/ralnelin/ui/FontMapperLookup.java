/*
 * Resolves a family name through a DefaultFontMapper for one fixed style. It tries styled name
 * variants first, then regular variants, then the bare name, and builds a Font from the first
 * match or returns null.
 */
package com.ralnelin.ui;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

class FontMapperLookup implements FontLookup {

	private static final String[][] styleSuffixes = {
			{ "", " Regular", "-Regular" },
			{ " Bold", "-Bold", "Bold" },
			{ " Italic", "-Italic", "Italic", " Oblique", "-Oblique", "Oblique", " Regular Italic" },
			{ " Bold Italic", "-BoldItalic", " Bold Oblique", "-BoldOblique" } };

	private final DefaultFontMapper fontMapper;
	private final int style;

	public FontMapperLookup(DefaultFontMapper fontMapper, int style) {
		this.fontMapper = fontMapper;
		this.style = style;
	}

	public Font findFont(String name) {

		DefaultFontMapper.BaseFontParameters parameters = null;
		int index = style == (Font.BOLD | Font.ITALIC) ? 3 : style;
		String[] suffixes = styleSuffixes[index];

		// Stops at the first suffix the mapper knows. Example: Tahoma with BOLD tries Tahoma Bold,
		// Tahoma-Bold and TahomaBold, then Tahoma, Tahoma Regular and Tahoma-Regular.
		for (int i = 0; i < suffixes.length && parameters == null; i++) {
			parameters = fontMapper.getBaseFontParameters(name + suffixes[i]);
		}

		if (parameters == null && index > 0) {
			suffixes = styleSuffixes[0];

			for (int i = 0; i < suffixes.length && parameters == null; i++) {
				parameters = fontMapper.getBaseFontParameters(name
						+ suffixes[i]);
			}
		}

		if (parameters == null) {
			parameters = fontMapper.getBaseFontParameters(name);
		}

		if (parameters != null) {
			BaseFont baseFont;
			try {
				baseFont = BaseFont.createFont(parameters.fontName,
						parameters.encoding, parameters.embedded,
						parameters.cached, parameters.ttfAfm, parameters.pfb);
			} catch (Exception e) {
				// A name the mapper knows but whose font fails to load propagates as an unchecked
				// error rather than yielding null.
				throw new ExceptionConverter(e);
			}

			Font font = new Font(baseFont);
			// The requested style is set even when only a regular face was found.
			font.setStyle(style);
			return font;
		} else {
			return null;
		}
	}
}
