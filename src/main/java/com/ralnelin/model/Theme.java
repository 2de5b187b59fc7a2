/*
 * Names the three visual themes a Screen can use, as an EMF enumerator with values 0 to 2 whose
 * name equals its literal.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Theme implements Enumerator {
	DEFAULT(0, "Default", "Default"),
	SKETCH(1, "Sketch", "Sketch"),
	CLEAN(2, "Clean", "Clean");

	public static final int DEFAULT_VALUE = 0;
	public static final int SKETCH_VALUE = 1;
	public static final int CLEAN_VALUE = 2;

	/**
	 * Value order, so the array index equals each theme's value.
	 */
	private static final Theme[] VALUES_ARRAY = new Theme[] {DEFAULT, SKETCH, CLEAN};

	public static final List<Theme> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive scan by literal: "Sketch" gives SKETCH, but "sketch" gives null.
	 */
	public static Theme get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Theme result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns null for unknown values, for example 3.
	 */
	public static Theme get(int value) {
		switch (value) {
			case DEFAULT_VALUE: return DEFAULT;
			case SKETCH_VALUE: return SKETCH;
			case CLEAN_VALUE: return CLEAN;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	/**
	 * Private constructor: DEFAULT, SKETCH and CLEAN are the only instances.
	 */
	private Theme(int value, String name, String literal) {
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

	@Override
	public String toString() {
		return literal;
	}
}
