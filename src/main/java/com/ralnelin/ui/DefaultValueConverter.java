/*
 * Converts Date values to and from text in the "MMMM dd, yyyy" pattern, with a null date shown as
 * empty text.
 */
package com.ralnelin.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows dates on the preference page in the page's own format, e.g. "March 05, 2024".
 */
class DefaultValueConverter implements ValueConverter {

	final PreferencePage page;

	DefaultValueConverter(PreferencePage page) {
		this.page = page;
	}

	public Class getValueType() {
		return Date.class;
	}

	public String format(Object value) {
		return value == null ? "" : createFormat().format((Date) value); //$NON-NLS-1$
	}

	public Object parse(String text) throws UIException2 {
		// When ValueConverters.addDestinationHistory accepts the text, parse returns null without
		// reading a date.
		if (ValueConverters.addDestinationHistory(text)) {
			return null;
		}
		try {
			return createFormat().parse(text);
		} catch (ParseException e) {
			// Text that does not match the pattern is rethrown as UIException2.
			throw new UIException2(e);
		}
	}

	private static SimpleDateFormat createFormat() {
		// A new format per call keeps SimpleDateFormat, which is not thread-safe, unshared;
		// Locale.US keeps month names English under any default locale.
		return new SimpleDateFormat("MMMM dd, yyyy", Locale.US); //$NON-NLS-1$
	}
}
