/*
 * Maps AWT fonts to iText base fonts. findParameters tries, in order, the native name of a hidden
 * SWT font, the AWT font name, a fontconfig alias on Linux, and a DejaVu fallback on Linux. When
 * all of these fail, createFont falls back to the superclass mapping. Font directories added
 * through addFontDirectory are searched recursively, and each one is registered with the
 * superclass.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.DefaultFontMapper.BaseFontParameters;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;

import java.awt.Font;
import java.io.File;

/**
 * iText font mapper for AWT fonts that looks up font information using fontconfig.
 * 
 */
class SystemFontMapper extends DefaultFontMapper {

	/**
	 * True only when findParameters finds nothing; any lookup exception is rethrown wrapped in
	 * ExceptionConverter, which is unchecked.
	 */
	public boolean hasNoMapping(FontPair pair) {
		try {
			BaseFontParameters params = findParameters(pair);
			if (params != null) {
				return false;
			}
		} catch (Exception e) {
			throw new ExceptionConverter(e);
		}
		return true;
	}

	@Override
	public BaseFont awtToPdf(Font font) {
		// An AWT font has no SWT data, so pair.swtData is null for the hidden-font check.
		return createFont(new FontPair(font, null));
	}

	public BaseFont createFont(FontPair pair) {
		try {
			BaseFontParameters params = findParameters(pair);
			if (params != null) {
				return BaseFont
						.createFont(params.fontName, params.encoding, params.embedded, params.cached, params.ttfAfm, params.pfb);
			}
		} catch (Exception e) {
			throw new ExceptionConverter(e);
		}
		// Used when findParameters returns null, which hands the font to the superclass's own
		// mapping.
		return super.awtToPdf(pair.awtFont);
	}

	private BaseFontParameters findParameters(FontPair pair) {
		BaseFontParameters params;

		// Lookup font by resource
		if (FontConverter.isHiddenFont(pair.swtData)) {
			params = getBaseFontParameters(FontConverter.getNativeFontName(pair.swtData));
			if (params != null) {
				return params;
			}
		}

		// Lookup by name
		params = getBaseFontParameters(pair.awtFont.getFontName());
		if (params != null) {
			return params;
		}

		// Translate to fontconfig alias
		if (ResourceManagers.isLinux()) {
			String systemName = pair.awtFont.getName();
			// Asks the shared font set for the fontconfig match; a null alias skips straight to
			// the DejaVu fallback.
			String alias = PdfExporter.getFontSet().matchFont(systemName);
			if (alias != null) {
				params = getBaseFontParameters(alias);
				if (params != null) {
					return params;
				}
				UIPlugin.logInfo("Failed to map font via fontconfig: " + systemName + " to " + alias + ". Falling back to Deja Vu font.");
			}

			// Reached both when fontconfig gives no alias and when the alias has no parameters.
			String dejavuName = getFallbackFontName(systemName);
			params = getBaseFontParameters(dejavuName);
			if (params != null) {
				return params;
			}
			UIPlugin.logInfo("Failed to map font: " + systemName + " to " + dejavuName + ". Falling back to default font.");
		}

		return null;
	}

	/**
	 * Case-insensitive: "monospaced" becomes "DejaVu Sans Mono", "TimesRoman" becomes "DejaVu
	 * Serif", and any other name, such as "Arial", becomes "DejaVu Sans".
	 */
	private String getFallbackFontName(String name) {
		String replaceName;
		if (name.equalsIgnoreCase("DialogInput") || name.equalsIgnoreCase("Monospaced") || name.equalsIgnoreCase("Courier")) {
			replaceName = "DejaVu Sans Mono";
		} else if (name.equalsIgnoreCase("Serif") || name.equalsIgnoreCase("TimesRoman")) {
			replaceName = "DejaVu Serif";
		} else {
			replaceName = "DejaVu Sans";
		}
		return replaceName;
	}

	public void addFontDirectory(String dir) {
		scanDirectory(new File(dir));
	}

	/**
	 * Missing paths and plain files are ignored; each directory is registered before its
	 * subdirectories, depth first.
	 */
	private void scanDirectory(File file) {
		if (!file.exists() || !file.isDirectory()) {
			return;
		}

		insertDirectory(file.getAbsolutePath());
		File[] children = file.listFiles();
		// listFiles returns null on an I/O error, and the directory itself is still registered in
		// that case.
		if (children == null) {
			return;
		}

		for (int i = 0; i < children.length; ++i) {
			File child = children[i];
			if (child.isDirectory()) {
				scanDirectory(child);
			}
		}
	}
}
