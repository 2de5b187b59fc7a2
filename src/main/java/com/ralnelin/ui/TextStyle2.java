package com.ralnelin.ui;

import org.eclipse.swt.graphics.RGB;

/**
 * An icon placed in the text, with the link and disabled flags and color of the text around it.
 */
public class TextStyle2 {
	public int offset;
	public String iconName;
	public boolean link;
	public boolean disabled;
	public RGB color;

	public TextStyle2() {}

	/**
	 * The copy refers to the same RGB object as src.
	 */
	public TextStyle2(TextStyle2 src) {
		offset = src.offset;
		iconName = src.iconName;
		link = src.link;
		disabled = src.disabled;
		color = src.color;
	}
}
