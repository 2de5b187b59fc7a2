/*
 * format writes null as empty text and other values through toString; parse turns text back into
 * an Integer and wraps a failed parse in UIException2.
 */
package com.ralnelin.ui;

/**
 * Converter for Integer values in decimal.
 */
class IntegerValueConverter implements ValueConverter {

	public Class getValueType() {
		return Integer.class;
	}

	public String format(Object value) {
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	/**
	 * Empty text gives null; text that is not a decimal integer fails.
	 */
	public Object parse(String text) throws UIException2 {
		// When this call returns true, parsing stops here with null.
		if (ValueConverters.addDestinationHistory(text)) {
			return null;
		}
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42, while "4.2" or a value beyond
			// the int range, such as 3000000000, fails.
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			throw new UIException2(e);
		}
	}
}
