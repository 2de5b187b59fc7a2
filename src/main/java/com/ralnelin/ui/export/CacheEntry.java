package com.ralnelin.ui.export;

/**
 * Each entry in the cache contains the resource and a reference count.
 * 
 */
class CacheEntry {
	/**
	 * The cached resource.
	 */
	Object resource;

	/**
	 * The number of references to the resource.
	 */
	int refCount = 1;

	/**
	 * A new entry starts with one reference, held by its creator.
	 */
	CacheEntry(Object resource) {
		this.resource = resource;
	}
}
