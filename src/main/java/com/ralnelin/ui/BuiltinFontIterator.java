/*
 * Yields one Font per iText built-in family code in the given style, each rebuilt around its
 * calculated BaseFont; remove is unsupported.
 */
package com.ralnelin.ui;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.util.Iterator;
import java.util.NoSuchElementException;

class BuiltinFontIterator implements Iterator {

	private final int[] families;
	private final int style;
	private int index;

	public BuiltinFontIterator(int[] families, int style) {
		this.families = families;
		this.style = style;
	}

	public boolean hasNext() {
		return index < families.length;
	}

	public Font nextFont() {
		if (!hasNext())
			throw new NoSuchElementException();

		int family = families[index++];
		Font font = new Font(family, 12, style);
		BaseFont calculatedBaseFont = font.getCalculatedBaseFont(true);
		// The returned Font wraps the resolved BaseFont itself, keeping size 12 and the calculated
		// style and color of the family-based font.
		return new Font(calculatedBaseFont, font.getSize(),
				font.getCalculatedStyle(), font.getColor());
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public Object next() {
		return nextFont();
	}
}
