package com.ralnelin.ui.export;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.resource.DeviceResourceDescriptor;

/**
 * A Map implementation that is 'size' sensitive. Uses a LRU replacement policy.
 * 
 */
class LruCache extends LinkedHashMap {

	private static final long serialVersionUID = 1L;

	/**
	 * The associated resource registry.
	 */
	final CachingResourceManager owner;

	/**
	 * The maximum number of entries that this cache can contain.
	 */
	int capacity;

	/**
	 * Creates a new cache for use by the given resource manager.
	 */
	LruCache(CachingResourceManager owner, int capacity) {
		// access-order iteration, so the eldest entry is the least recently used
		super(capacity, 0.75f, true);
		this.owner = owner;
		this.capacity = capacity;
	}

	/**
	 * Called when inserting into the cache to see if the cache is over capacity.
	 * 
	 * @param eldest
	 *            the Map.Entry to consider for removal.
	 * @return boolean true if we are over capacity. Otherwise false.
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// Runs after each put, so at most one entry is evicted per insertion. Its resource is
		// destroyed in the delegate first. With capacity 2, a third put evicts the least recently
		// accessed entry.
		final boolean evict = size() > capacity;
		if (evict) {
			owner.delegate.destroy((DeviceResourceDescriptor) eldest.getKey());
		}
		return evict;
	}

}
