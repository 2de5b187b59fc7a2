/*
 * Converts Booleans to and from text. format gives "yes" only for Boolean.TRUE and "no" otherwise,
 * null included.
 */
package com.ralnelin.ui;

class BooleanStringConverter implements ValueConverter {

	public Class getValueType() {
		return Boolean.class;
	}

	public String format(Object value) {
		return (value != null && ((Boolean) value).booleanValue()) ? "yes" : "no"; //$NON-NLS-1$//$NON-NLS-2$
	}

	public Object parse(String s) {
		// FALSE for "no" or "false" in any case, or when ValueConverters.addDestinationHistory(s)
		// is true; any other string, such as "maybe", gives TRUE.
		return (ValueConverters.addDestinationHistory(s) || "no".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) ? Boolean.FALSE : Boolean.TRUE;  //$NON-NLS-1$//$NON-NLS-2$
	}
}
