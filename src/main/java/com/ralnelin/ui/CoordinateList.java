package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array, such as a list of coordinates or of page objects; the companion of JsonObject.
 */
public class CoordinateList {

	private final List<Object> values = new ArrayList<Object>();

	public void add(Object value) {
		values.add(value);
	}

	public void addInt(int value) {
		values.add(Integer.valueOf(value));
	}

	public int size() {
		return values.size();
	}

	void write(StringBuilder sb, int indent, int level, boolean script) {
		if (values.isEmpty()) {
			sb.append("[]");
			return;
		}
		// numbers stay on one line, so a rectangle reads [10, 20, 110, 70]
		boolean flat = true;
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			if (value instanceof JsonObject || value instanceof CoordinateList) {
				flat = false;
			}
		}
		sb.append('[');
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				sb.append(flat && indent > 0 ? ", " : ",");
			}
			if (!flat) {
				JsonObject.newLine(sb, indent, level + 1);
			}
			JsonObject.writeValue(sb, values.get(i), indent, level + 1, script);
		}
		if (!flat) {
			JsonObject.newLine(sb, indent, level);
		}
		sb.append(']');
	}
}
