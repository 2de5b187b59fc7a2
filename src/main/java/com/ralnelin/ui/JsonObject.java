/*
 * Writing is recursive: toJson and toJavaScript start write at level 0, write emits each member
 * through writeString and writeValue, and writeValue hands nested objects and CoordinateList
 * values back to their own write one level deeper. Reading runs through the private JsonParser, a
 * recursive-descent reader whose methods share one position cursor. Parsed integers arrive as Long
 * and other numbers as Double, which getInt, getLong and getString convert on access.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object: the story data written by the HTML export and the upload, and the answers of the
 * sharing server. Values are strings, numbers, booleans, null, JsonObject and CoordinateList
 * (arrays); members keep the order they were put in.
 */
public class JsonObject {

	/**
	 * Putting a name again replaces its value but keeps its first position, as LinkedHashMap does.
	 */
	private final Map<String, Object> members = new LinkedHashMap<String, Object>();

	public JsonObject() {
	}

	/**
	 * Parses a JSON object text.
	 * 
	 * @throws IOException if the text is not a JSON object
	 */
	public JsonObject(String json) throws IOException {
		// A null text is read as empty, so it fails with "Expected '{' at offset 0 of the JSON
		// text".
		JsonParser parser = new JsonParser(json);
		parser.skipSpace();
		parser.readObject(this);
		parser.skipSpace();
		// Only whitespace may follow the object; {"a":1} x fails here.
		if (!parser.atEnd()) {
			throw parser.error("Unexpected text after the JSON object");
		}
	}

	public void put(String name, Object value) {
		members.put(name, value);
	}

	public void putInt(String name, int value) {
		members.put(name, Integer.valueOf(value));
	}

	/**
	 * Stores the same Integer value as putInt.
	 */
	public void putPrimitive(String name, int value) {
		members.put(name, Integer.valueOf(value));
	}

	public void putPrimitive(String name, boolean value) {
		members.put(name, Boolean.valueOf(value));
	}

	/**
	 * @return the member as text, or null when it is missing or null
	 */
	public String getString(String name) {
		Object value = members.get(name);
		// Any value type is turned to text: a parsed 5 gives "5" and true gives "true".
		return value == null ? null : value.toString();
	}

	/**
	 * @return the member object, or null when it is missing or not an object
	 */
	public JsonObject getObject(String name) {
		Object value = members.get(name);
		return value instanceof JsonObject ? (JsonObject) value : null;
	}

	/**
	 * @throws TemplateException when the member is missing or not a number
	 */
	public long getLong(String name) {
		return getNumber(name).longValue();
	}

	/**
	 * @throws TemplateException when the member is missing or not a number
	 */
	public int getInt(String name) {
		// Narrows with Number.intValue: "12.7" gives 12, and a Long above the int range wraps.
		return getNumber(name).intValue();
	}

	private Number getNumber(String name) {
		Object value = members.get(name);
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof String) {
			try {
				// Numeric text such as "12.7" is accepted as well as real numbers.
				return Double.valueOf((String) value);
			} catch (NumberFormatException e) {
				// reported below
			}
		}
		throw new TemplateException("Not a number: " + name + " = " + value);
	}

	/**
	 * @param indent spaces per nesting level; 0 writes everything on one line
	 */
	public String toJson(int indent) {
		StringBuilder sb = new StringBuilder();
		// Example: a member a = 1 writes as {"a":1} with indent 0, and with indent 2 as "{", a
		// line with two spaces and "a": 1, then "}".
		write(sb, indent, 0, false);
		return sb.toString();
	}

	/**
	 * Like toJson, but also safe to place inside an HTML script element or a JavaScript source: "</"
	 * and the line separators U+2028/U+2029 are escaped.
	 */
	public String toJavaScript(int indent) {
		StringBuilder sb = new StringBuilder();
		write(sb, indent, 0, true);
		return sb.toString();
	}

	void write(StringBuilder sb, int indent, int level, boolean script) {
		// An empty object stays "{}" on one line at any indent.
		if (members.isEmpty()) {
			sb.append("{}");
			return;
		}
		sb.append('{');
		for (Iterator<Map.Entry<String, Object>> it = members.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> member = it.next();
			newLine(sb, indent, level + 1);
			writeString(sb, member.getKey(), script);
			// With indenting, a space follows the colon; compact output has none.
			sb.append(indent > 0 ? ": " : ":");
			writeValue(sb, member.getValue(), indent, level + 1, script);
			if (it.hasNext()) {
				sb.append(',');
			}
		}
		// The closing brace goes on its own line at the parent's depth.
		newLine(sb, indent, level);
		sb.append('}');
	}

	static void newLine(StringBuilder sb, int indent, int level) {
		if (indent > 0) {
			sb.append('\n');
			// Level 2 with indent 4 gives 8 spaces.
			for (int i = 0; i < indent * level; i++) {
				sb.append(' ');
			}
		}
	}

	static void writeValue(StringBuilder sb, Object value, int indent, int level, boolean script) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof String) {
			writeString(sb, (String) value, script);
		} else if (value instanceof Boolean || value instanceof Integer || value instanceof Long
				|| value instanceof Short || value instanceof Byte) {
			// Integral boxed types and booleans are written by their toString.
			sb.append(value);
		} else if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				// JSON has no form for NaN or infinity, so they are refused rather than written as
				// text no JSON reader accepts.
				throw new TemplateException("JSON has no form for " + d);
			}
			// Whole values below 1e15 in magnitude lose the fraction, so 3.0 gives 3; others use
			// Double.toString, so 2.5 stays 2.5 and 1e20 gives 1.0E20, which JSON still reads.
			sb.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d));
		} else if (value instanceof JsonObject) {
			((JsonObject) value).write(sb, indent, level, script);
		} else if (value instanceof CoordinateList) {
			((CoordinateList) value).write(sb, indent, level, script);
		} else {
			throw new TemplateException("JSON has no form for " + value.getClass().getName());
		}
	}

	static void writeString(StringBuilder sb, String s, boolean script) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '/':
				// "</script>" would end an enclosing script element
				sb.append(script && i > 0 && s.charAt(i - 1) == '<' ? "\\/" : "/");
				break;
			default:
				if (c < 0x20 || (script && (c == '\u2028' || c == '\u2029'))) {
					sb.append(String.format("\\u%04x", Integer.valueOf(c)));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	/**
	 * Reads JSON text into JsonObject and CoordinateList values.
	 */
	private static final class JsonParser {

		private final String text;
		private int pos;

		JsonParser(String text) {
			this.text = text == null ? "" : text;
		}

		boolean atEnd() {
			return pos >= text.length();
		}

		IOException error(String message) {
			// The message carries pos, the offset where reading stopped.
			return new IOException(message + " at offset " + pos + " of the JSON text");
		}

		void skipSpace() {
			while (!atEnd() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}

		private void expect(char c) throws IOException {
			skipSpace();
			// Leading whitespace is skipped here, so callers need not skip before each expected
			// character.
			if (atEnd() || text.charAt(pos) != c) {
				throw error("Expected '" + c + "'");
			}
			pos++;
		}

		void readObject(JsonObject object) throws IOException {
			expect('{');
			skipSpace();
			// {} with only whitespace inside is read as an empty object.
			if (!atEnd() && text.charAt(pos) == '}') {
				pos++;
				return;
			}
			while (true) {
				skipSpace();
				// Names must be quoted strings; a trailing comma as in {"a":1,} fails here because
				// '}' is not a quote.
				String name = readString();
				expect(':');
				// A duplicate name keeps the last value, through put.
				object.put(name, readValue());
				skipSpace();
				if (!atEnd() && text.charAt(pos) == ',') {
					pos++;
				} else {
					expect('}');
					return;
				}
			}
		}

		private void readArray(CoordinateList list) throws IOException {
			expect('[');
			skipSpace();
			if (!atEnd() && text.charAt(pos) == ']') {
				pos++;
				return;
			}
			while (true) {
				// Elements of any value type go into the CoordinateList in order.
				list.add(readValue());
				skipSpace();
				if (!atEnd() && text.charAt(pos) == ',') {
					pos++;
				} else {
					expect(']');
					return;
				}
			}
		}

		private Object readValue() throws IOException {
			skipSpace();
			if (atEnd()) {
				throw error("Missing value");
			}
			char c = text.charAt(pos);
			if (c == '{') {
				JsonObject object = new JsonObject();
				readObject(object);
				return object;
			} else if (c == '[') {
				CoordinateList list = new CoordinateList();
				readArray(list);
				return list;
			} else if (c == '"') {
				return readString();
			} else if (text.startsWith("true", pos)) {
				pos += 4;
				return Boolean.TRUE;
			} else if (text.startsWith("false", pos)) {
				pos += 5;
				return Boolean.FALSE;
			} else if (text.startsWith("null", pos)) {
				pos += 4;
				// null is returned as a value, so put stores a null member, which getString
				// reports as null.
				return null;
			}
			return readNumber();
		}

		private Object readNumber() throws IOException {
			int start = pos;
			// Takes the longest run of number characters without checking their order; the parse
			// below decides whether it is valid.
			while (!atEnd() && "+-0123456789.eE".indexOf(text.charAt(pos)) != -1) {
				pos++;
			}
			String number = text.substring(start, pos);
			try {
				if (number.indexOf('.') == -1 && number.indexOf('e') == -1 && number.indexOf('E') == -1) {
					// Without '.', 'e' or 'E' the text becomes a Long: "42" gives 42L, while
					// "4.2e1" gives the Double 42.0.
					return Long.valueOf(number);
				}
				return Double.valueOf(number);
			} catch (NumberFormatException e) {
				// An empty run, a lone "-" or a value beyond the long range lands here; pos goes
				// back so the error names the start of the value.
				pos = start;
				throw error("Invalid value");
			}
		}

		private String readString() throws IOException {
			expect('"');
			StringBuilder sb = new StringBuilder();
			while (true) {
				if (atEnd()) {
					throw error("Unterminated string");
				}
				char c = text.charAt(pos++);
				if (c == '"') {
					return sb.toString();
				}
				if (c != '\\') {
					sb.append(c);
					continue;
				}
				if (atEnd()) {
					throw error("Unterminated string");
				}
				char e = text.charAt(pos++);
				switch (e) {
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u':
					if (pos + 4 > text.length()) {
						throw error("Invalid escape");
					}
					try {
						sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					} catch (NumberFormatException ex) {
						throw error("Invalid escape");
					}
					pos += 4;
					break;
				default:
					// Any other escaped character stands for itself, which covers \", \\ and \/.
					sb.append(e);
				}
			}
		}
	}
}
