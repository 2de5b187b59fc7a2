/*
 * Holds a parsed dotted version: the trimmed original text for display and up to three
 * non-negative numbers for ordering. Instances are immutable and come only from parseVersion or
 * NO_VERSION.
 */
package com.ralnelin.model;

public final class VersionDesc implements Comparable<VersionDesc> {
	/**
	 * Has no numbers, so it compares equal to any all-zero version such as "0" or "0.0".
	 */
	public static final VersionDesc NO_VERSION = new VersionDesc("", new int[0]);

	private final String text;
	private final int[] numbers;

	private VersionDesc(String text, int[] numbers) {
		this.text = text;
		this.numbers = numbers;
	}

	/**
	 * Parses "major[.minor[.micro[.qualifier]]]"; the qualifier is kept in the text but not
	 * compared. A null text gives NO_VERSION; anything else malformed throws
	 * IllegalArgumentException.
	 */
	public static VersionDesc parseVersion(String version) {
		if (version == null) {
			return NO_VERSION;
		}
		String text = version.trim();
		// The -1 limit keeps trailing empty parts, so "1." gives two parts, and the empty one
		// fails in parseInt with NumberFormatException.
		String[] parts = text.split("\\.", -1);
		if (parts.length > 4) {
			throw new IllegalArgumentException("Invalid version: " + version);
		}
		// At most three parts are parsed: for "1.2.3.beta" the numbers are {1, 2, 3}, and "beta"
		// stays only in the text.
		int[] numbers = new int[Math.min(parts.length, 3)];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = Integer.parseInt(parts[i]);
			if (numbers[i] < 0) {
				throw new IllegalArgumentException("Invalid version: " + version);
			}
		}
		return new VersionDesc(text, numbers);
	}

	public int compareTo(VersionDesc other) {
		// Missing parts count as zero, so "1.2" against "1.2.0" gives 0. "1.10" against "1.9"
		// gives 1 because parts compare as numbers, not text.
		for (int i = 0; i < Math.max(numbers.length, other.numbers.length); i++) {
			int mine = i < numbers.length ? numbers[i] : 0;
			int theirs = i < other.numbers.length ? other.numbers[i] : 0;
			if (mine != theirs) {
				return mine < theirs ? -1 : 1;
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		return text;
	}
}
