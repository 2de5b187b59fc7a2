/*
 * Defines four resize modes as a type-safe enumerator class built on EMF's AbstractEnumerator
 * rather than a Java enum. The private constructor limits instances to the four *_LITERAL
 * constants, so they can be compared by identity. The plain int constants serve as their values
 * and as switch labels.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class ResizeMode extends AbstractEnumerator {
	public static final int NONE = 0;
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	public static final int BOTH = 3;

	public static final ResizeMode NONE_LITERAL = new ResizeMode(NONE, "None", "None");
	public static final ResizeMode HORIZONTAL_LITERAL = new ResizeMode(HORIZONTAL, "Horizontal", "Horizontal");
	public static final ResizeMode VERTICAL_LITERAL = new ResizeMode(VERTICAL, "Vertical", "Vertical");
	public static final ResizeMode BOTH_LITERAL = new ResizeMode(BOTH, "Both", "Both");

	private static final ResizeMode[] VALUES_ARRAY = new ResizeMode[] {NONE_LITERAL, HORIZONTAL_LITERAL, VERTICAL_LITERAL, BOTH_LITERAL};

	/**
	 * Raw, unmodifiable List in value order; callers get elements as Object and must cast them to
	 * ResizeMode.
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static ResizeMode get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ResizeMode result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns null for values other than 0..3 instead of throwing.
	 */
	public static ResizeMode get(int value) {
		switch (value) {
			case NONE: return NONE_LITERAL;
			case HORIZONTAL: return HORIZONTAL_LITERAL;
			case VERTICAL: return VERTICAL_LITERAL;
			case BOTH: return BOTH_LITERAL;
		}
		return null;
	}

	private ResizeMode(int value, String name, String literal) {
		super(value, name, literal);
	}
}
