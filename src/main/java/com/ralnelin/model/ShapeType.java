/*
 * Lists the nine outlines a Shape can draw, as an EMF enumerator whose int values run from 0 to 8
 * in declaration order. Each constant's name and literal are the same text, so toString, getName
 * and getLiteral all return it.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ShapeType implements Enumerator {
	ELLIPSE(0, "Ellipse", "Ellipse"),
	RECTANGLE(1, "Rectangle", "Rectangle"),
	ROUNDED_RECTANGLE(2, "RoundedRectangle", "RoundedRectangle"),
	CAPSULE(3, "Capsule", "Capsule"),
	DIAMOND(4, "Diamond", "Diamond"),
	STAR(5, "Star", "Star"),
	PARALLELOGRAM(6, "Parallelogram", "Parallelogram"),
	TRIANGLE(7, "Triangle", "Triangle"),
	RIGHT_TRIANGLE(8, "RightTriangle", "RightTriangle");

	public static final int ELLIPSE_VALUE = 0;
	public static final int RECTANGLE_VALUE = 1;
	public static final int ROUNDED_RECTANGLE_VALUE = 2;
	public static final int CAPSULE_VALUE = 3;
	public static final int DIAMOND_VALUE = 4;
	public static final int STAR_VALUE = 5;
	public static final int PARALLELOGRAM_VALUE = 6;
	public static final int TRIANGLE_VALUE = 7;
	public static final int RIGHT_TRIANGLE_VALUE = 8;

	/**
	 * Kept in value order, so VALUES_ARRAY[i] has value i; get(String) scans it from front to
	 * back.
	 */
	private static final ShapeType[] VALUES_ARRAY = new ShapeType[] {ELLIPSE, RECTANGLE, ROUNDED_RECTANGLE, CAPSULE, DIAMOND, STAR, PARALLELOGRAM, TRIANGLE, RIGHT_TRIANGLE};

	/**
	 * Read-only view over VALUES_ARRAY; add or remove calls on it throw
	 * UnsupportedOperationException.
	 */
	public static final List<ShapeType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive match on the literal: "RoundedRectangle" gives ROUNDED_RECTANGLE,
	 * while "Rounded Rectangle" or null gives null.
	 */
	public static ShapeType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ShapeType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Reverse of getValue; 9 or any negative value gives null.
	 */
	public static ShapeType get(int value) {
		switch (value) {
			case ELLIPSE_VALUE: return ELLIPSE;
			case RECTANGLE_VALUE: return RECTANGLE;
			case ROUNDED_RECTANGLE_VALUE: return ROUNDED_RECTANGLE;
			case CAPSULE_VALUE: return CAPSULE;
			case DIAMOND_VALUE: return DIAMOND;
			case STAR_VALUE: return STAR;
			case PARALLELOGRAM_VALUE: return PARALLELOGRAM;
			case TRIANGLE_VALUE: return TRIANGLE;
			case RIGHT_TRIANGLE_VALUE: return RIGHT_TRIANGLE;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	/**
	 * Private, so the nine constants are the only instances.
	 */
	private ShapeType(int value, String name, String literal) {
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
