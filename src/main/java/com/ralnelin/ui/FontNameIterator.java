/*
 * Yields a Font for each name its lookup resolves, in array order, skipping names that resolve to
 * null; each name is looked up at most once.
 */
package com.ralnelin.ui;

import com.lowagie.text.Font;

import java.util.Iterator;
import java.util.NoSuchElementException;

class FontNameIterator implements Iterator {

	private final String[] names;
	private final FontLookup lookup;
	private int index;
	/**
	 * Holds the Font found ahead by hasNext until nextFont hands it out, so no lookup result is
	 * lost.
	 */
	private Font pending;

	public FontNameIterator(String[] names, FontLookup lookup) {
		this.names = names;
		this.lookup = lookup;
	}

	private void fillPending() {
		while (pending == null && index < names.length) {
			pending = lookup.findFont(names[index]);
			index++;
		}
	}

	public boolean hasNext() {
		fillPending();
		return pending != null;
	}

	public Font nextFont() {
		fillPending();
		if (pending == null)
			throw new NoSuchElementException();

		Font font = pending;
		pending = null;
		return font;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public Object next() {
		return nextFont();
	}
}
