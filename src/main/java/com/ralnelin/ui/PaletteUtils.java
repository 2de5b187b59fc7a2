/*
 * Holds static helpers for the palette. One gets a GEF image for a descriptor through
 * R.invokeMethod and returns null after logging any failure. The other splits a filter string into
 * keywords.
 */
package com.ralnelin.ui;

import java.util.StringTokenizer;

import org.eclipse.gef.internal.ui.palette.editparts.PaletteEditPart;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class PaletteUtils {

	private PaletteUtils() {}

	public static Image getGefImage(ImageDescriptor d) {
		try {
			Class paletteEditPartClass = PaletteEditPart.class;

			// Passes PaletteEditPart with the name getImageCache, then the result with getImage
			// and the descriptor; any exception ends in null.
			Object imageCache = R.invokeMethod(
					paletteEditPartClass, null, "getImageCache",
					new Class[0], new Object[0]);
			return (Image) R.invokeMethod(imageCache,
					"getImage", new Class[] { ImageDescriptor.class },
					new ImageDescriptor[] { d });
		} catch (Exception e) {
			UIPlugin.logError("Could not reuse GEF's image cache", e);
			return null;
		}
	}

	public static String[] splitKeywords(String raw) {
		// Blank input gives null rather than an empty array; PaletteModel treats null as no
		// filter.
		if (StringUtil.isBlankText(raw)) {
			return null;
		}
		// Splits on spaces, tabs, line breaks, commas and semicolons, and drops empty tokens, so
		// "red, blue;;x" gives {red, blue, x}.
		StringTokenizer tokenizer = new StringTokenizer(raw, " \t\n\r,;");
		String[] keywords = new String[tokenizer.countTokens()];
		for (int i = 0; i < keywords.length; i++) {
			keywords[i] = tokenizer.nextToken();
		}
		return keywords;
	}

}
