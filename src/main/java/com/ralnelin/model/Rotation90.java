/*
 * Restricts rotation to quarter turns, as an EMF enumerator whose int value is the angle in
 * degrees. It is used by RotationSupport and for icon rotation, where _0 is the default.
 */
package com.ralnelin.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Rotation90 implements Enumerator {
	_0(0, "_0", "_0"),
	_90(90, "_90", "_90"),
	_180(180, "_180", "_180"),
	_270(270, "_270", "_270");

	public static final int _0_VALUE = 0;
	public static final int _90_VALUE = 90;
	public static final int _180_VALUE = 180;
	public static final int _270_VALUE = 270;

	private static final Rotation90[] VALUES_ARRAY = new Rotation90[] {_0, _90, _180, _270};

	public static final List<Rotation90> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal exactly, so "_90" finds _90 but "90" gives null.
	 */
	public static Rotation90 get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Rotation90 result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Takes degrees, not an index: get(90) gives _90 and get(1) gives null. Nothing is normalised,
	 * so get(360) and get(-90) also give null.
	 */
	public static Rotation90 get(int value) {
		switch (value) {
			case _0_VALUE: return _0;
			case _90_VALUE: return _90;
			case _180_VALUE: return _180;
			case _270_VALUE: return _270;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private Rotation90(int value, String name, String literal) {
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
