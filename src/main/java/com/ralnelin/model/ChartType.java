/*
 * Four chart kinds as an EMF Enumerator; each constant holds its int value, name and literal, and
 * get maps a literal or a value back to the constant.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ChartType implements Enumerator {
	PIE(0, "Pie", "Pie"),
	COLUMN(1, "Column", "Column"),
	BAR(2, "Bar", "Bar"),
	LINE(3, "Line", "Line");

	public static final int PIE_VALUE = 0;
	public static final int COLUMN_VALUE = 1;
	public static final int BAR_VALUE = 2;
	public static final int LINE_VALUE = 3;

	/**
	 * Listed in value order; VALUES wraps it in a read-only list view.
	 */
	private static final ChartType[] VALUES_ARRAY = new ChartType[] {PIE, COLUMN, BAR, LINE};

	public static final List<ChartType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares each literal with equals, so matching is case-sensitive; unknown text or null
	 * yields null.
	 */
	public static ChartType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ChartType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns null for numbers other than 0 to 3, for example get(4).
	 */
	public static ChartType get(int value) {
		switch (value) {
			case PIE_VALUE: return PIE;
			case COLUMN_VALUE: return COLUMN;
			case BAR_VALUE: return BAR;
			case LINE_VALUE: return LINE;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private ChartType(int value, String name, String literal) {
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
	 * toString gives the literal, so get(toString()) returns the same constant.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
