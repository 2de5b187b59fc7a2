/*
 * Three line patterns as an EMF Enumerator, each with an int value, a name and a literal, plus
 * lookups from either the literal or the value back to the constant.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum LineStyle implements Enumerator {
	SOLID(0, "Solid", "Solid"),
	DASHED(1, "Dashed", "Dashed"),
	DOTTED(2, "Dotted", "Dotted");

	public static final int SOLID_VALUE = 0;
	public static final int DASHED_VALUE = 1;
	public static final int DOTTED_VALUE = 2;

	/**
	 * In value order 0 to 2, which the literal scan follows.
	 */
	private static final LineStyle[] VALUES_ARRAY = new LineStyle[] {SOLID, DASHED, DOTTED};

	public static final List<LineStyle> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive literal match: "Dashed" yields DASHED, while "dashed" and null yield null.
	 */
	public static LineStyle get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			LineStyle result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Numbers outside 0 to 2 give null.
	 */
	public static LineStyle get(int value) {
		switch (value) {
			case SOLID_VALUE: return SOLID;
			case DASHED_VALUE: return DASHED;
			case DOTTED_VALUE: return DOTTED;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private LineStyle(int value, String name, String literal) {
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
	 * The literal is the text get(String) matches, so the two round-trip.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
