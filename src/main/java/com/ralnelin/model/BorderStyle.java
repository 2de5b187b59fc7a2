/*
 * Four border styles as an EMF Enumerator: each constant stores an int value, a name and the
 * literal that is serialized, and two static get methods map a literal or a value back to its
 * constant.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum BorderStyle implements Enumerator {
	NONE(0, "None", "None"),
	SOLID(1, "Solid", "Solid"),
	SOLID_ROUNDED(2, "SolidRounded", "SolidRounded"),
	DASHED_ROUNDED(3, "DashedRounded", "DashedRounded");

	public static final int NONE_VALUE = 0;
	public static final int SOLID_VALUE = 1;
	public static final int SOLID_ROUNDED_VALUE = 2;
	public static final int DASHED_ROUNDED_VALUE = 3;

	/**
	 * Holds the constants in value order 0 to 3; the literal lookup scans it and VALUES exposes it
	 * read-only.
	 */
	private static final BorderStyle[] VALUES_ARRAY = new BorderStyle[] {NONE, SOLID, SOLID_ROUNDED, DASHED_ROUNDED};

	public static final List<BorderStyle> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Linear scan with equals on each literal, so "SolidRounded" matches but "solidrounded" and
	 * null return null.
	 */
	public static BorderStyle get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			BorderStyle result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Unknown numbers such as 4 or -1 give null rather than an exception.
	 */
	public static BorderStyle get(int value) {
		switch (value) {
			case NONE_VALUE: return NONE;
			case SOLID_VALUE: return SOLID;
			case SOLID_ROUNDED_VALUE: return SOLID_ROUNDED;
			case DASHED_ROUNDED_VALUE: return DASHED_ROUNDED;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private BorderStyle(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	/**
	 * Gives the literal, which is the text get(String) looks for.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
