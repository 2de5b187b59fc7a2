package com.ralnelin.ui;

import org.eclipse.swt.graphics.RGB;

/**
 * Basic text style settings.
 */
public class TextStyle2 {
	public int lineWidth;
	public String fontName;
	public boolean bold;
	public boolean italic;
	public RGB color;

	public TextStyle2() {}

	/**
	 * The copy refers to the same RGB object as src.
	 */
	public TextStyle2(TextStyle2 src) {
		lineWidth = src.lineWidth;
		fontName = src.fontName;
		bold = src.bold;
		italic = src.italic;
		color = src.color;
	}
}
