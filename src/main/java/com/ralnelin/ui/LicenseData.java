/*
 * A name-to-value map kept in insertion order; setting a name again replaces its value without
 * moving it.
 */
package com.ralnelin.ui;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * License values by field name.
 */
public class LicenseData {

	final Map values = new LinkedHashMap();

	public Object getValue(String name) {
		return values.get(name);
	}

	public void setValue(String name, Object value) {
		values.put(name, value);
	}
}
