package com.ralnelin.ui;

/**
 * Simple utility class for working with the Object type.
 */
public class ObjectUtils {

	private ObjectUtils() {
	}

	/**
	 * Determine if the given objects are equal, returning <code>true</code> if both are <code>null</code> or <code>false</code> if
	 * only one is <code>null</code>.
	 */
	public static boolean nullSafeEquals(Object o1, Object o2) {
		if (o1 == null) {
			return (o2 == null);
		}
		return (o2 == null ? false : o1.equals(o2));
	}

	/**
	 * Same as nullSafeEquals: two nulls are equal, a single null is not.
	 */
	public static boolean isEqual(Object o1, Object o2) {
		return nullSafeEquals(o1, o2);
	}
}
