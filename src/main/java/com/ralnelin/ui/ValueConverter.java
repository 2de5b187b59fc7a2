/*
 * Two-way text conversion for a single value type; parse reports bad text with UIException2.
 */
package com.ralnelin.ui;

/**
 * Converts values of one type to and from their text.
 */
public interface ValueConverter {

	Class getValueType();

	String format(Object value);

	Object parse(String text) throws UIException2;
}
