/*
 * Shares one value per key among several users by counting acquires. The values and counts maps
 * hold the same keys. acquire creates the value and sets its count to 1 on first use, and adds one
 * otherwise. release subtracts one, and when the last reference goes it removes both entries and
 * passes the value to the factory's dispose.
 */
package com.ralnelin.ui;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

/**
 * Reference-counted cache: the first acquire of a key creates its value through the factory, the
 * last release disposes it.
 */
class ObjectCache<K, V> {

	private final CacheFactory<K, V> factory;
	private final Map<K, V> values = new HashMap<K, V>();
	private final Map<K, Integer> counts = new HashMap<K, Integer>();

	ObjectCache(CacheFactory<K, V> factory) {
		this.factory = factory;
	}

	public V acquire(K key) {
		V value = values.get(key);
		if (value == null) {
			value = factory.create(key);
			values.put(key, value);
			counts.put(key, Integer.valueOf(1));
		} else {
			// For example, three acquires leave a count of 3, and two releases after that leave 1
			// with the value still cached.
			counts.put(key, Integer.valueOf(counts.get(key).intValue() + 1));
		}
		return value;
	}

	/**
	 * Releasing a key that holds no reference is an error.
	 */
	public void release(K key) {
		Integer count = counts.get(key);
		if (count == null) {
			throw new IllegalStateException("Not acquired: " + key);
		}
		if (count.intValue() > 1) {
			counts.put(key, Integer.valueOf(count.intValue() - 1));
		} else {
			counts.remove(key);
			V value = values.remove(key);
			// Runs after both map entries are removed, so the key is no longer in the cache when
			// dispose sees it.
			factory.dispose(key, value);
		}
	}

	/**
	 * The cached value, or null; the reference count is not changed.
	 */
	public V get(K key) {
		return values.get(key);
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	@SuppressWarnings("unchecked")
	public <T> T[] toArray(Class<T> type) {
		// The array is sized to the cache and filled in HashMap iteration order, which follows no
		// particular order.
		return values.values().toArray((T[]) Array.newInstance(type, values.size()));
	}

}
