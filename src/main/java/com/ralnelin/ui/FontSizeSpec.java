package com.ralnelin.ui;

/**
 * Font size specification.
 */
public final class FontSizeSpec {

	private final int size;
	private final boolean relative;

	/**
	 * Construct a new font size specification.
	 * @param size int
	 * @param relative if <code>true</code> it is relative
	 */
	public FontSizeSpec(int size, boolean relative) {
		this.size = size;
		this.relative = relative;
	}

	/**
	 * Get size.
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Check if the size is relative. 
	 * @return <code>true</code> if it is relative
	 */
	public boolean isRelative() {
		return relative;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// This is consistent with equals, which compares both fields.
		return size * 37 + (relative ? 1 : 0);
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FontSizeSpec)) {
			return false;
		}
		FontSizeSpec other = (FontSizeSpec) obj;
		return size == other.size && relative == other.relative;
	}

	/**
	 * Parse a string and return font size specification.
	 * @param string String
	 * @return FontSizeSpec, or <code>null</code> if the string is not a valid non-zero size
	 */
	public static FontSizeSpec parse(String string) {
		if (StringUtil.isBlankText(string)) {
			return null;
		}

		char ch = string.charAt(0);
		// A leading '+' is stripped before parsing, while '-' stays so the size parses negative.
		// For example, "+2" gives 2 relative, "-2" gives -2 relative, and "12" gives 12 absolute.
		boolean relative = (ch == '+' || ch == '-');
		int size;
		try {
			size = Integer.parseInt(ch == '+' ? string.substring(1) : string);
		} catch (NumberFormatException e) {
			return null;
		}
		// Zero is rejected, so both "0" and "+0" return null.
		if (size == 0) {
			return null;
		}
		return new FontSizeSpec(size, relative);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return "[size=" + size + ",relative=" + relative + "]";
	}
}
