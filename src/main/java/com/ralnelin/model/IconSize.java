/*
 * Pre-enum style EMF enumerator for six icon sizes: int constants name the values, six singleton
 * instances hold value, name and literal, and static lookups plus a pixel table map between them.
 * The private constructor means only these six instances exist.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class IconSize extends AbstractEnumerator {
	public static final int SMALL = 0;
	public static final int MEDIUM = 1;
	public static final int LARGE = 2;
	public static final int XLARGE = 3;
	public static final int XXL = 4;
	public static final int CUSTOM = 5;

	public static final IconSize SMALL_LITERAL = new IconSize(SMALL, "Small", "Small");
	public static final IconSize MEDIUM_LITERAL = new IconSize(MEDIUM, "Medium", "Medium");
	public static final IconSize LARGE_LITERAL = new IconSize(LARGE, "Large", "Large");
	public static final IconSize XLARGE_LITERAL = new IconSize(XLARGE, "XLarge", "XLarge");
	public static final IconSize XXL_LITERAL = new IconSize(XXL, "XXL", "XXL");
	public static final IconSize CUSTOM_LITERAL = new IconSize(CUSTOM, "Custom", "Custom");

	/**
	 * Kept in value order; the literal lookup scans it, and IconDesc.getActualSize walks VALUES in
	 * the same order.
	 */
	private static final IconSize[] VALUES_ARRAY = new IconSize[] {SMALL_LITERAL, MEDIUM_LITERAL, LARGE_LITERAL, XLARGE_LITERAL, XXL_LITERAL, CUSTOM_LITERAL};

	/**
	 * A raw List, so callers cast each element to IconSize.
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * AbstractEnumerator.toString returns the literal, so this is a case-sensitive literal match;
	 * unknown text gives null.
	 */
	public static IconSize get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IconSize result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Values outside 0 to 5 give null.
	 */
	public static IconSize get(int value) {
		switch (value) {
			case SMALL: return SMALL_LITERAL;
			case MEDIUM: return MEDIUM_LITERAL;
			case LARGE: return LARGE_LITERAL;
			case XLARGE: return XLARGE_LITERAL;
			case XXL: return XXL_LITERAL;
			case CUSTOM: return CUSTOM_LITERAL;
		}
		return null;
	}

	private IconSize(int value, String name, String literal) {
		super(value, name, literal);
	}

	public int getSizePixels() {
		return getSizePixels(this);
	}

	/**
	 * CUSTOM and any other value give 0; IconDesc.getActualSize relies on that 0 to skip CUSTOM.
	 */
	public static int getSizePixels(IconSize size) {
		switch (size.getValue()) {
			case SMALL: return 16;
			case MEDIUM: return 24;
			case LARGE: return 32;
			case XLARGE: return 48;
			case XXL: return 128;
		}
		return 0;
	}
}
