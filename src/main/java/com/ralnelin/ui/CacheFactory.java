/*
 * Two callbacks: dispose is given the key together with the value that create made for it.
 */
package com.ralnelin.ui;

/**
 * Creates and disposes the values of an {@link ObjectCache}.
 */
interface CacheFactory<K, V> {

	V create(K key);

	void dispose(K key, V value);

}
