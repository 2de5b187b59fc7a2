/*
 * Lists the interaction states a widget can show, as an EMF enumerator with int values 0 to 3.
 * Whether a particular object accepts a given state is asked through StateSupport.isValidState,
 * not here.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum State implements Enumerator {
	NORMAL(0, "Normal", "Normal"),
	DISABLED(1, "Disabled", "Disabled"),
	FOCUSED(2, "Focused", "Focused"),
	SELECTED(3, "Selected", "Selected");

	public static final int NORMAL_VALUE = 0;
	public static final int DISABLED_VALUE = 1;
	public static final int FOCUSED_VALUE = 2;
	public static final int SELECTED_VALUE = 3;

	private static final State[] VALUES_ARRAY = new State[] {NORMAL, DISABLED, FOCUSED, SELECTED};

	public static final List<State> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive literal match: "Normal" gives NORMAL, but "normal" gives null.
	 */
	public static State get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			State result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns null for any value outside 0..3, so callers must handle a missing state.
	 */
	public static State get(int value) {
		switch (value) {
			case NORMAL_VALUE: return NORMAL;
			case DISABLED_VALUE: return DISABLED;
			case FOCUSED_VALUE: return FOCUSED;
			case SELECTED_VALUE: return SELECTED;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private State(int value, String name, String literal) {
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
	 * Literal text, which get(String) compares against.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
