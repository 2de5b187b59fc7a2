/*
 * Immutable font size that keeps its number together with the unit it was given in. Conversions
 * use 72 points per inch, at a caller-given dpi in toPixels and at a fixed 96 dpi in
 * toString(Unit).
 */
package com.ralnelin.model;

public final class FontSize {
	public enum Unit {
		PIXELS, POINTS
	}

	private static final int SCREEN_DPI = 96;
	private static final float POINTS_PER_INCH = 72f;

	private final int size;
	private final Unit unit;

	/**
	 * Private, so instances come only from inPixels and inPoints.
	 */
	private FontSize(int size, Unit unit) {
		this.size = size;
		this.unit = unit;
	}

	public static FontSize inPixels(int size) {
		return new FontSize(size, Unit.PIXELS);
	}

	public static FontSize inPoints(int size) {
		return new FontSize(size, Unit.POINTS);
	}

	/**
	 * The size in its own unit.
	 */
	public int getSize() {
		return size;
	}

	public FontSize toPixels(int dpi) {
		// Pixel sizes come back unchanged whatever the dpi; points convert as size × dpi / 72,
		// rounded, so 12pt at 96 dpi is 1152 / 72 = 16px.
		return unit == Unit.PIXELS ? this : inPixels(Math.round(size * dpi / POINTS_PER_INCH));
	}

	/**
	 * The number alone in the given unit, converted at screen resolution when the units differ.
	 */
	public String toString(Unit inUnit) {
		if (inUnit == unit) {
			return Integer.toString(size);
		}
		if (inUnit == Unit.PIXELS) {
			return Integer.toString(toPixels(SCREEN_DPI).size);
		}
		// Here the stored size is in pixels: 16px × 72 / 96 = 12, giving "12".
		return Integer.toString(Math.round(size * POINTS_PER_INCH / SCREEN_DPI));
	}

	/**
	 * The serialized form: "12px" or "10pt".
	 */
	@Override
	public String toString() {
		return size + (unit == Unit.PIXELS ? "px" : "pt");
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FontSize)) {
			return false;
		}
		FontSize other = (FontSize)obj;
		// Compares the number and the unit, not the converted size, so 12pt does not equal 16px.
		return size == other.size && unit == other.unit;
	}

	@Override
	public int hashCode() {
		// Doubling the size and adding the ordinal, 0 or 1, keeps the hashes of the two units
		// apart.
		return size * 2 + unit.ordinal();
	}
}
