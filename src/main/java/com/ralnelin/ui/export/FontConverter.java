package com.ralnelin.ui.export;

import com.ralnelin.ui.R;
import com.ralnelin.ui.ResourceManagers;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;

/**
 * Converts SWT font data to Java AWT fonts.
 */
public final class FontConverter {

	/**
	 * Creates Java AWT font from an SWT font data. Supports nested font system used by the
	 * SWT Cocoa implementation. The created font is applied with given scale.
	 * @param data SWT font data to convert
	 * @param scale required zoom scale
	 * @return the equivalent Java font
	 */
	public static java.awt.Font toAwtFont(FontData data, double scale) {
		int style = data.getStyle();
		int awtStyle = java.awt.Font.PLAIN;
		if ((style & SWT.BOLD) == SWT.BOLD) {
			awtStyle |= java.awt.Font.BOLD;
		}
		if ((style & SWT.ITALIC) == SWT.ITALIC) {
			awtStyle |= java.awt.Font.ITALIC;
		}

		// Scaled size as a double. For example, 11 at scale 1.5 gives 16.5, which the int
		// constructor truncates to 16.
		double _size = data.getHeight();
		_size *= scale;
		int size = (int) _size;
		java.awt.Font font;
		if (ResourceManagers.isMac()) {
			font = null;
			// Remembers the name that finally resolved, so the italic re-creation below uses the
			// same family.
			String resolved = data.getName();

			// start with the plain font name, unless it's a hidden font name of the nested font system 
			if (isHiddenFontName(resolved)) {
				resolved = stripDotPrefix(resolved);
				font = newFont(resolved, awtStyle, size);
			}

			// if no font was created yet, try the native font name
			if (font == null) {
				String nsName = getNativeFontName(data);
				if (nsName != null) {
					java.awt.Font nested = newFont(nsName, awtStyle, size);
					// A result named "dialog" counts as not found, so the native name is not used.
					if (!nested.getFamily().equalsIgnoreCase("dialog")) {
						font = nested;
						resolved = nsName;
					}
				}
			}

			if (font == null) {
				// neither resolution method could find the font - fall back to plain font name
				font = newFont(resolved, awtStyle, size);
			}

			/*
			 * If the italic font is only derived from the regular font, create the font again
			 * without the italic style.
			 */
			if ((style & SWT.ITALIC) == SWT.ITALIC) {
				// The italic style is dropped while bold is kept, so the font is built from the
				// regular face.
				if (font.getFontName().endsWith("Italic-Derived")) {
					font = newFont(resolved, awtStyle & ~java.awt.Font.ITALIC, size);
				}
			}
		}
		else {
			font = newFont(data.getName(), awtStyle, size);
		}

		// applies float-based font size if necessary
		if (_size % 1 != 0) {
			font = font.deriveFont((float)_size);
		}
		return font;
	}

	/**
	 * Finds the native font name from given font data. Native font name is stored in a internal field.
	 * @param data SWT font data to extract font name from
	 * @return the native font name, or <code>null</code> if not found
	 */
	public static String getNativeFontName(FontData data) {
		// The field is read by reflection because FontData has no accessor for it.
		return (String) R.getField(data, "nsName");
	}

	/**
	 * Checks whether the given font name is hidden in the nested font scheme used by the SWT
	 * Cocoa implementation.
	 * @param fontName font name to check
	 * @return <code>true</code> if font is a hidden nested font
	 */
	private static boolean isHiddenFontName(String fontName) {
		// Null and empty names are never hidden.
		return fontName != null && fontName.length() > 0 && fontName.charAt(0) == '.';
	}

	/**
	 * Checks whether given SWT font is hidden in the nested font scheme used by the Cocoa
	 * implementation. In the nested font scheme the font name starts with a leading dot.
	 * @param data font data to check
	 * @return <code>true</code> if font data is for a hidden (derived) font
	 */
	public static boolean isHiddenFont(FontData data) {
		return ResourceManagers.isMac() && data != null && isHiddenFontName(data.getName());
	}

	private static java.awt.Font newFont(String fontName, int style, int size) {
		return new java.awt.Font(fontName, style, size);
	}

	/**
	 * Strips leading dot from a hidden font name.
	 * @param fontName original font name
	 * @return font name with leading dot removed (if the name starts with a dot)
	 */
	static String stripDotPrefix(String fontName) {
		// A lone "." is returned unchanged. ".Foo Bar" gives "Foo" and ".Foo" gives "Foo".
		if (fontName.length() > 1 && fontName.charAt(0) == '.') {
			// drop the leading dot and anything from the last space on
			int lastSpace = fontName.lastIndexOf(' ');
			if (lastSpace == -1) {
				lastSpace = fontName.length();
			}
			fontName = fontName.substring(1, lastSpace);
		}
		return fontName;
	}
}
