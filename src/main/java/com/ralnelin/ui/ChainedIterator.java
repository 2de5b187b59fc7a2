/*
 * Presents an array of iterators as one sequence, in array order; remove is unsupported.
 */
package com.ralnelin.ui;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ChainedIterator implements Iterator {

	private final Iterator[] iterators;
	private int current = 0;

	public ChainedIterator(Iterator[] iterators) {
		this.iterators = iterators;
	}

	public boolean hasNext() {
		// Exhausted iterators are skipped for good, since current never moves back; an empty array
		// gives false at once.
		while (current < iterators.length && !iterators[current].hasNext()) {
			current++;
		}
		return current < iterators.length && iterators[current].hasNext();
	}

	public Object next() {
		if (!hasNext())
			throw new NoSuchElementException();

		return iterators[current].next();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
