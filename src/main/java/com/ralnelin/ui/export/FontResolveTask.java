/*
 * Looks up the SWT font data of a screen font, or of the default font when none is given, and
 * stores it together with its AWT conversion in result[0].
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.ScreenFont;
import com.ralnelin.ui.editors.screen.FontLabels;

import org.eclipse.swt.graphics.FontData;

/**
 * Resolves a screen font to its SWT font data and AWT font; runs on the UI thread and leaves the
 * result in the array.
 */
class FontResolveTask implements Runnable {
	final PdfExporter exporter;
	private final ScreenFont font;
	private final FontPair[] result;

	FontResolveTask(PdfExporter exporter, ScreenFont font, FontPair[] result) {
		this.exporter = exporter;
		this.font = font;
		this.result = result;
	}

	public void run() {
		// A null font means the model's default font.
		ScreenFont screenFont = font != null ? font : FontLabels.getDefaultFont();
		// Only the first FontData of the descriptor is used.
		FontData data = FontLabels.getFontDescriptor(screenFont).getFontData()[0];
		// The caller reads result[0] after the runnable has finished; the array is its only
		// output.
		result[0] = new FontPair(FontConverter.toAwtFont(data, 1), data);
	}
}
