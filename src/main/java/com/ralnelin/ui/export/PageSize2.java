/*
 * Fixed list of paper sizes, each with a display label.
 */
package com.ralnelin.ui.export;

/**
 * PDF paper sizes. Constant names are stored in dialog settings; labels are shown to the user,
 * given on the command line and looked up as iText page sizes.
 */
public enum PageSize2 {
	/**
	 * Renaming a constant breaks sizes stored in settings; changing a label breaks command lines
	 * and the iText lookup.
	 */
	A3("A3"),
	A4("A4"),
	A5("A5"),
	B4("B4"),
	B5("B5"),
	LETTER("Letter"),
	LEGAL("Legal"),
	TABLOID("Tabloid");

	private final String label;

	private PageSize2(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the labels in declaration order, starting with A3.
	 */
	public static String[] labels() {
		PageSize2[] values = values();
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			labels[i] = values[i].label;
		}
		return labels;
	}

	/**
	 * @return the size with the label, or null when there is none
	 */
	public static PageSize2 fromLabel(String label) {
		PageSize2[] values = values();
		for (int i = 0; i < values.length; i++) {
			// Exact, case-sensitive match: both "a4" and null give null.
			if (values[i].label.equals(label)) {
				return values[i];
			}
		}
		return null;
	}

	public static PageSize2 getDefault() {
		return A4;
	}
}
