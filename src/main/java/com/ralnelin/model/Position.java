/*
 * Enumerates the eight placements a TabbedPane or Tooltip can take, as EMF enumerator constants
 * that each carry an int value, a name and a literal. The int constants mirror each constant's
 * value so they can serve as switch labels, and VALUES_ARRAY lists the constants in value order
 * for lookup by literal.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Position implements Enumerator {
	LEFT(0, "Left", "Left"),
	TOP(1, "Top", "Top"),
	RIGHT(2, "Right", "Right"),
	BOTTOM(3, "Bottom", "Bottom"),
	TOP_LEFT(4, "TopLeft", "TopLeft"),
	TOP_RIGHT(5, "TopRight", "TopRight"),
	BOTTOM_LEFT(6, "BottomLeft", "BottomLeft"),
	BOTTOM_RIGHT(7, "BottomRight", "BottomRight");

	public static final int LEFT_VALUE = 0;
	public static final int TOP_VALUE = 1;
	public static final int RIGHT_VALUE = 2;
	public static final int BOTTOM_VALUE = 3;
	public static final int TOP_LEFT_VALUE = 4;
	public static final int TOP_RIGHT_VALUE = 5;
	public static final int BOTTOM_LEFT_VALUE = 6;
	public static final int BOTTOM_RIGHT_VALUE = 7;

	private static final Position[] VALUES_ARRAY = new Position[] {LEFT, TOP, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT};

	public static final List<Position> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Linear, case-sensitive search on the literal: get("TopLeft") gives TOP_LEFT, while
	 * "topleft", an unknown text or null gives null.
	 */
	public static Position get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Position result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps a stored int back to its constant; any value outside 0..7, such as 8 or -1, gives null
	 * rather than an exception.
	 */
	public static Position get(int value) {
		switch (value) {
			case LEFT_VALUE: return LEFT;
			case TOP_VALUE: return TOP;
			case RIGHT_VALUE: return RIGHT;
			case BOTTOM_VALUE: return BOTTOM;
			case TOP_LEFT_VALUE: return TOP_LEFT;
			case TOP_RIGHT_VALUE: return TOP_RIGHT;
			case BOTTOM_LEFT_VALUE: return BOTTOM_LEFT;
			case BOTTOM_RIGHT_VALUE: return BOTTOM_RIGHT;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private Position(int value, String name, String literal) {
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
	 * Returns the literal, which get(String) relies on for its matching.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
