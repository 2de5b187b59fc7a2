/*
 * EMF Enumerator of four button shapes, each carrying an int value, a name and the literal used
 * when serialized; static lookups turn a literal or a value back into the constant.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ButtonStyle implements Enumerator {
	NORMAL(0, "Normal", "Normal"),
	ROUND(1, "Round", "Round"),
	POINT_LEFT(2, "PointLeft", "PointLeft"),
	POINT_RIGHT(3, "PointRight", "PointRight");

	public static final int NORMAL_VALUE = 0;
	public static final int ROUND_VALUE = 1;
	public static final int POINT_LEFT_VALUE = 2;
	public static final int POINT_RIGHT_VALUE = 3;

	/**
	 * Kept in value order 0 to 3; the literal lookup scans it front to back.
	 */
	private static final ButtonStyle[] VALUES_ARRAY = new ButtonStyle[] {NORMAL, ROUND, POINT_LEFT, POINT_RIGHT};

	public static final List<ButtonStyle> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive match on the literal: "PointLeft" gives POINT_LEFT, while "pointleft"
	 * or null give null.
	 */
	public static ButtonStyle get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ButtonStyle result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any value outside 0 to 3 gives null, not an exception.
	 */
	public static ButtonStyle get(int value) {
		switch (value) {
			case NORMAL_VALUE: return NORMAL;
			case ROUND_VALUE: return ROUND;
			case POINT_LEFT_VALUE: return POINT_LEFT;
			case POINT_RIGHT_VALUE: return POINT_RIGHT;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private ButtonStyle(int value, String name, String literal) {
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
	 * Returns the literal, the same text get(String) compares against.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
