/*
 * Immutable pair of horizontal and vertical anchor flags with value equality, where the all-zero
 * pair is the shared NONE instance.
 */
package com.ralnelin.model;

/**
 * Anchors of a widget in its container, one flag set per axis: 1 = top/left, 4 = center,
 * 8 = bottom/right, 9 = both sides (fill).
 */
public final class LayoutParams {
	public static final LayoutParams NONE = new LayoutParams(0, 0);

	private final int horizontal;
	private final int vertical;

	private LayoutParams(int horizontal, int vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	public static LayoutParams create(int horizontal, int vertical) {
		// Only (0, 0) is shared; other pairs are new objects on each call, so compare with equals
		// rather than ==.
		return horizontal == 0 && vertical == 0 ? NONE : new LayoutParams(horizontal, vertical);
	}

	public int getHorizontal() {
		return horizontal;
	}

	public int getVertical() {
		return vertical;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LayoutParams)) {
			return false;
		}
		LayoutParams other = (LayoutParams)obj;
		return horizontal == other.horizontal && vertical == other.vertical;
	}

	@Override
	public int hashCode() {
		// For example, (9, 1) hashes to 9 × 31 + 1 = 280.
		return horizontal * 31 + vertical;
	}
}
