/*
 * Formats Date values as labels through the ValueConverter interface; it works one way only.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.ui.ValueConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateLabelConverter implements ValueConverter {

	final MainPreferencePage page;

	DateLabelConverter(MainPreferencePage page) {
		this.page = page;
	}

	@Override
	public Class getValueType() {
		return Date.class;
	}

	@Override
	public String format(Object value) {
		// Null gives an empty label; otherwise a new formatter per call prints a two-digit day,
		// short month name and four-digit year.
		return (value == null) ? "" : new SimpleDateFormat("dd MMM yyyy").format((Date)value);
	}

	@Override
	public Object parse(String label) {
		return null;	// this converter is only used for formatting data
	}
}
