/*
 * Holds one option's definition, parsed from specs such as '-o file', '--output=file' or
 * '--output=[file]', and renders its help line. parseSpec sets the short or long name and, after a
 * space or '=', the argument name. A bracketed argument name clears argOptional and a bare one
 * sets it. OptionParser reads and sets the remaining fields through the static accessors.
 */
package com.ralnelin.ui;

class OptionSpec {

	private String shortName;

	private String longName;

	private String argName;

	private boolean argOptional;

	private String description;

	private OptionHandler handler;

	private OptionSpec() {
	}

	public void parseSpec(String spec) {
		if (spec == null)
			return;
		if (spec.startsWith("--")) {
			parseLongSpec(spec.substring(2).trim());
		}
		else if (spec.startsWith("-")) {
			parseShortSpec(spec.substring(1).trim());
		}
		else {
			// A spec with no leading dashes is read as a short name.
			parseShortSpec(spec.trim());
		}
	}

	private void parseShortSpec(String s) {
		int pos = s.indexOf(' ');
		if (pos == -1) {
			shortName = s;
			return;
		}
		shortName = s.substring(0, pos).trim();
		s = s.substring(pos + 1).trim();
		parseArgSpec(s);
	}

	private void parseArgSpec(String s) {
		if (s.startsWith("[")) {
			argOptional = false;
			// Drops the first and last characters, so '[file]' becomes 'file'.
			argName = s.substring(1, s.length() - 1).trim();
		}
		else {
			argOptional = true;
			argName = s;
		}
	}

	private void parseLongSpec(String s) {
		int pos = s.indexOf('=');
		if (pos == -1) {
			longName = s;
			return;
		}
		longName = s.substring(0, pos).trim();
		s = s.substring(pos + 1).trim();
		parseArgSpec(s);
	}

	public String formatHelp(int max) {
		StringBuffer b = new StringBuffer();
		b.append("  ");
		if (shortName != null) {
			b.append('-');
			b.append(shortName);
			// With both names, the argument is shown only after the long name, e.g. '  -o,
			// --output=file'.
			if (longName != null) {
				b.append(',');
			}
			else {
				if (argName != null) {
					b.append(' ');
					if (!argOptional)
						b.append('[');
					b.append(argName);
					if (!argOptional)
						b.append(']');
				}
				b.append(' ');
			}
		}
		else {
			b.append("   ");
		}
		b.append(' ');
		if (longName != null) {
			b.append('-');
			b.append('-');
			b.append(longName);
			if (argName != null) {
				b.append('=');
				if (!argOptional)
					b.append('[');
				b.append(argName);
				if (!argOptional)
					b.append(']');
			}
		}
		// A max of -1 returns the bare line used for measuring; otherwise the line is padded to
		// max, then three spaces and the description follow.
		if (description != null && max != -1) {
			for (int i = b.length(); i < max; ++i)
				b.append(' ');
			b.append("   ").append(description);
		}
		return b.toString();
	}

	// Lets OptionParser create instances while the no-arg constructor stays private.
	OptionSpec(PrivateConstructorTag tag) {
		this();
	}

	/**
	 * These static setters and getters reach the private fields of the given instance; the setters
	 * return the value they stored.
	 */
	static String setDescription(OptionSpec option, String description) {
		option.description = description;
		return description;
	}

	static OptionHandler setHandler(OptionSpec option, OptionHandler handler) {
		option.handler = handler;
		return handler;
	}

	static String getShortName(OptionSpec option) {
		return option.shortName;
	}

	static String getLongName(OptionSpec option) {
		return option.longName;
	}

	static boolean isArgOptional(OptionSpec option) {
		return option.argOptional;
	}

	static String getArgName(OptionSpec option) {
		return option.argName;
	}

	static OptionHandler getHandler(OptionSpec option) {
		return option.handler;
	}
}
