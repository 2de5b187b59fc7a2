/*
 * Single-method interface an export's graphics implements to receive an image together with the
 * URL it was loaded from.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.net.URL;

import org.eclipse.swt.graphics.Image;

/**
 * A Graphics of an export that can place an image from its source URL rather than from its pixels
 * (the PDF export embeds the original file).
 */
public interface ExportRenderer {

	void drawImageFromUrl(Image image, int x, int y, URL url) throws IOException;
}
