/*
 * Drives ObjectCache with a factory that logs each creation and disposal to a list. The tests use
 * the log to show when a value is created and disposed as keys are acquired and released, and
 * check the typed array of cached values.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The reference counting the palette caches rely on: one value per key while acquired, disposed on
 * the last release.
 */
public class ObjectCacheTest {

	/**
	 * Filled by the factory; JUnit makes a new instance per test method, so each test starts with
	 * an empty log and cache.
	 */
	private final List<String> log = new ArrayList<String>();

	private final ObjectCache<String, StringBuilder> cache = new ObjectCache<String, StringBuilder>(
			new CacheFactory<String, StringBuilder>() {
				public StringBuilder create(String key) {
					log.add("create " + key);
					return new StringBuilder(key);
				}

				public void dispose(String key, StringBuilder value) {
					log.add("dispose " + key);
				}
			});

	@Test
	public void valueLivesFromFirstAcquireToLastRelease() {
		// Two acquires put the count at 2, so the first release keeps the value and the second
		// disposes it. Afterwards get answers null without creating anything, as the log of one
		// create and one dispose shows.
		StringBuilder first = cache.acquire("p");
		assertSame(first, cache.acquire("p"));
		cache.release("p");
		assertSame(first, cache.get("p"));
		cache.release("p");
		assertTrue(cache.isEmpty());
		assertEquals(null, cache.get("p"));
		assertEquals(java.util.Arrays.asList("create p", "dispose p"), log);
	}

	@Test(expected = IllegalStateException.class)
	public void releasingAKeyNotAcquiredFails() {
		cache.acquire("p");
		cache.release("p");
		// A third release after the count reached 0 throws IllegalStateException.
		cache.release("p");
	}

	@Test
	public void toArrayHoldsTheCachedValues() {
		StringBuilder a = cache.acquire("a");
		Object[] values = cache.toArray(StringBuilder.class);
		assertArrayEquals(new Object[] { a }, values);
		// The runtime array type follows the class argument.
		assertEquals(StringBuilder[].class, values.getClass());
	}
}
