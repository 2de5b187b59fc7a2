/*
 * Defines left, center and right alignment as a type-safe enumerator class on EMF's
 * AbstractEnumerator. Its private constructor means only the three *_LITERAL instances exist, so
 * identity comparison is enough. The int constants LEFT, CENTER and RIGHT are their values.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class TextAlignment extends AbstractEnumerator {
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	public static final TextAlignment LEFT_LITERAL = new TextAlignment(LEFT, "Left", "Left");
	public static final TextAlignment CENTER_LITERAL = new TextAlignment(CENTER, "Center", "Center");
	public static final TextAlignment RIGHT_LITERAL = new TextAlignment(RIGHT, "Right", "Right");

	private static final TextAlignment[] VALUES_ARRAY = new TextAlignment[] {LEFT_LITERAL, CENTER_LITERAL, RIGHT_LITERAL};

	/**
	 * Raw, unmodifiable list in value order; elements come back as Object.
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static TextAlignment get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			TextAlignment result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * get(1) gives CENTER_LITERAL; values outside 0..2 give null.
	 */
	public static TextAlignment get(int value) {
		switch (value) {
			case LEFT: return LEFT_LITERAL;
			case CENTER: return CENTER_LITERAL;
			case RIGHT: return RIGHT_LITERAL;
		}
		return null;
	}

	private TextAlignment(int value, String name, String literal) {
		super(value, name, literal);
	}
}
