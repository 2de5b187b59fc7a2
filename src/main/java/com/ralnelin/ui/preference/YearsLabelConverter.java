/*
 * Formats a count of years as a label via ValueConverter, one way only.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.ui.ValueConverter;

class YearsLabelConverter implements ValueConverter {

	final MainPreferencePage page;

	YearsLabelConverter(MainPreferencePage page) {
		this.page = page;
	}

	@Override
	public Class getValueType() {
		return Integer.class;
	}

	@Override
	public String format(Object value) {
		if (value == null) return "";
		// Any Number is accepted and truncated by intValue, so 1 gives "1 year", 2.7 gives "2
		// years" and 0 gives "0 years".
		int years = ((Number)value).intValue();
		return (years == 1) ? "1 year" : Integer.toString(years) + " years";
	}

	@Override
	public Object parse(String label) {
		return null;	// this converter is only used for formatting data
	}
}
