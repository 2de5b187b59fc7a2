package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Iterator that caches the results of the first iteration round and that
 * can be rewinded to the first element.
 * 
 */
class CachingIterator implements Iterator {

	private final Iterator source;
	private final ArrayList cache;
	private int index = 0;

	/**
	 * The cache list is written during the first round. It is used as given and must start empty
	 * to match the source.
	 */
	public CachingIterator(Iterator source, ArrayList cache) {
		this.source = source;
		this.cache = cache;
	}

	public boolean hasNext() {
		return index < cache.size() || source.hasNext();
	}

	public Object next() {
		Object next2;
		if (index < cache.size()) {
			next2 = cache.get(index);
		} else {
			next2 = source.next();
			cache.add(next2);
		}
		index++;
		return next2;
	}

	/**
	 * Only resets the position. Elements not yet fetched still come from the source.
	 */
	public void rewind() {
		index = 0;
	}
	
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
