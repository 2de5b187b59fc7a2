/*
 * Immutable line height in ems, rounded to hundredths, where zero means the normal height and
 * prints as "Normal" or "normal".
 */
package com.ralnelin.model;

import java.math.BigDecimal;

public final class LineHeight {
	public enum Unit {
		EM
	}

	public static final LineHeight NORMAL = new LineHeight(0);

	/**
	 * Hundredths of an em, so that sums of doubles such as 1.3 + 0.1 compare equal to 1.4; 0 is
	 * NORMAL.
	 */
	private final int hundredths;

	private LineHeight(int hundredths) {
		this.hundredths = hundredths;
	}

	public static LineHeight inEm(double em) {
		// Rounds to the nearest hundredth: 1.234 gives 123, and anything under 0.005 becomes 0,
		// which equals NORMAL.
		return new LineHeight((int)Math.round(em * 100));
	}

	/**
	 * "Normal", or the number alone in the unit, e.g. "1.3" or "2.0".
	 */
	public String toString(Unit unit) {
		if (hundredths == 0) {
			return "Normal";
		}
		// 150 hundredths becomes 1.50, then 1.5 after stripping; toPlainString keeps 10.00 as "10"
		// rather than "1E+1", and the next line turns "10" into "10.0".
		String number = BigDecimal.valueOf(hundredths, 2).stripTrailingZeros().toPlainString();
		return number.indexOf('.') < 0 ? number + ".0" : number;
	}

	/**
	 * The serialized form: "normal" or e.g. "1.5em".
	 */
	@Override
	public String toString() {
		return hundredths == 0 ? "normal" : toString(Unit.EM) + "em";
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof LineHeight && ((LineHeight)obj).hundredths == hundredths;
	}

	@Override
	public int hashCode() {
		return hundredths;
	}
}
