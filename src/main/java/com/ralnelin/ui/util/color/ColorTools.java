/*
 * Static helpers for RGB values that return new RGB objects and leave the input unchanged.
 */
package com.ralnelin.ui.util.color;

import org.eclipse.swt.graphics.RGB;

/**
 * Color arithmetic.
 */
public class ColorTools {

	private ColorTools() {
	}

	/**
	 * Adds amount to each component, kept within 0..255: positive is lighter, negative darker.
	 */
	public static RGB adjust(RGB rgb, int amount) {
		// Example: (250, 10, 128) adjusted by 20 gives (255, 30, 148), the red component held at
		// 255.
		return new RGB(clamp(rgb.red + amount), clamp(rgb.green + amount), clamp(rgb.blue + amount));
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(255, value));
	}
}
