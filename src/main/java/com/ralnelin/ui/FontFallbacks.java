/*
 * Builds a FontFallbackPhraseBuilder for each of the four bold/italic combinations. Each builder
 * is fed by one chained font sequence: built-in Helvetica and Symbol, platform primary names
 * resolved through the font mapper, CJK fonts, and then platform secondary names. createPhrase
 * drops every style bit except bold and italic and hands the text to the builder for that
 * combination. The platform lists are chosen by ResourceManagers checks, Windows first, then
 * Linux, and any other platform gets the mac lists.
 */
package com.ralnelin.ui;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.util.Iterator;

/**
 * Creates phrases using a platform dependent chain of fallback fonts for each
 * style.
 */
public class FontFallbacks implements PhraseFactory {

	private static final String[] linuxSansFonts = { "DejaVu Sans",
			"Bitstream Vera Sans" };
	private static final String[] latinSansFonts = { "Verdana", "Arial",
			"Nimbus Sans L", "Waree", "FreeSans" };

	private static final String[] windowsSansFonts = { "Segoe UI", "Tahoma" };
	private static final String[] complexScriptFonts = { "Nirmala UI",
			"Mangal", "Raavi", "Vrinda", "Leelawadee UI", "Latha", "Shruti",
			"Gautami", "Tunga", "Javanese Text", "Microsoft Sans Serif",
			"Segoe UI Symbol" };

	private static final String[] macSansFonts = { "Lucida Grande",
			"Apple Symbols", "Geeza Pro", "Thonburi", "Kailasa" };

	private static final String[] macComplexScriptFonts = { "Bangla Sangam MN",
			"Devanagari Sangam MN", "Gujarati Sangam MN", "Gujarati MT",
			"Gurmukhi MN", "Kannada Sangam MN", "Khmer Sangam MN",
			"Lao Sangam MN", "Malayalam Sangam MN", "Myanmar Sangam MN",
			"Oriya Sangam MN", "Sinhala Sangam MN", "Tamil Sangam MN",
			"InaiMathi", "Telugu Sangam MN", "Mshtakan", "Euphemia UCAS",
			"Plantagenet Cherokee" };

	private static String[] pickPrimaryFonts() {
		if (ResourceManagers.isWindows()) {
			return windowsSansFonts;
		} else if (ResourceManagers.isLinux()) {
			return linuxSansFonts;
		} else {
			return macSansFonts;
		}
	}

	private static String[] pickSecondaryFonts() {
		if (ResourceManagers.isWindows()) {
			return complexScriptFonts;
		} else if (ResourceManagers.isLinux()) {
			return latinSansFonts;
		} else {
			return macComplexScriptFonts;
		}
	}

	/**
	 * Four builders, one per style value 0 to 3, created once per instance.
	 */
	private final FontFallbackPhraseBuilder[] fontChains;

	public FontFallbacks(DefaultFontMapper mapper) {

		int[] styles = { Font.NORMAL, Font.BOLD, Font.ITALIC,
				Font.BOLD | Font.ITALIC };

		FontFallbackPhraseBuilder[] builders = new FontFallbackPhraseBuilder[styles.length];

		for (int i = 0; i < styles.length; i++) {
			int style = styles[i];
			// One lookup per style is shared by both name iterators of that chain, so primary and
			// secondary names resolve with the same style suffixes.
			FontMapperLookup lookup = new FontMapperLookup(mapper, style);
			Iterator[] chain = { new BuiltinFontIterator(new int[] {
					Font.HELVETICA, Font.SYMBOL }, style),
					new FontNameIterator(pickPrimaryFonts(), lookup),
					new CjkFontIterator(style),
					new FontNameIterator(pickSecondaryFonts(), lookup) };

			builders[i] = new FontFallbackPhraseBuilder(new ChainedIterator(
					chain));
		}

		fontChains = builders;
	}

	public Phrase createPhrase(String text, int style) {
		int masked = style & (Font.BOLD | Font.ITALIC);
		// The builders follow the order of styles in the constructor, so masked values 0 to 3
		// index them directly. For example, BOLD with an underline bit masks to BOLD and uses the
		// bold chain.
		int index = masked == (Font.BOLD | Font.ITALIC) ? Font.BOLD
				| Font.ITALIC : masked;
		return fontChains[index].toPhrase(text);
	}
}
