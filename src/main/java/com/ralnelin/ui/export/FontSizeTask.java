/*
 * Reads the JFace default font and the pixel extent of "99" in it, and stores them in font[0] and
 * size[0] for the caller.
 */
package com.ralnelin.ui.export;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

/**
 * Measures, on the UI thread, the font of the note badges and the extent of a two-digit note
 * number in it; leaves both in the arrays.
 */
class FontSizeTask implements Runnable {
	final PdfExporter exporter;
	private final Font[] font;
	private final Dimension[] size;

	FontSizeTask(PdfExporter exporter, Font[] font, Dimension[] size) {
		this.exporter = exporter;
		this.font = font;
		this.size = size;
	}

	public void run() {
		// Both arrays need at least one element; the caller reads them after run returns.
		Font badgeFont = JFaceResources.getDefaultFont();
		font[0] = badgeFont;
		size[0] = FigureUtilities.getTextExtents("99", badgeFont);
	}
}
