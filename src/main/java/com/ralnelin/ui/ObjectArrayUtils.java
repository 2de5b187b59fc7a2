/*
 * Linear search with null-safe equality, so a null element matches a null target.
 */
package com.ralnelin.ui;

public class ObjectArrayUtils {

	private ObjectArrayUtils() {
	}

	public static int indexOf(Object[] array, Object o) {
		for (int i = 0; i < array.length; i++) {
			if (ObjectUtils.nullSafeEquals(array[i], o))
				return i;
		}
		return -1;
	}

	public static boolean contains(Object[] array, Object o) {
		return indexOf(array, o) != -1;
	}
}
