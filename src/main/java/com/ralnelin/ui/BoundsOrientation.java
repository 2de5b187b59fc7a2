/*
 * Static checks only. A square is neither vertical nor horizontal, because each test needs the
 * long side to be strictly longer. For example, 8x100 is vertical whenever
 * TextMetrics.DEFAULT_SIZE.width is at least 8.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Whether the bounds of an arrow make it a straight vertical or horizontal line: one side no
 * larger than the minimum widget size and shorter than the other.
 */
public class BoundsOrientation {

	private BoundsOrientation() {
	}

	public static boolean isVertical(Rectangle bounds) {
		return bounds.width <= TextMetrics.DEFAULT_SIZE.width && bounds.height > bounds.width;
	}

	public static boolean isHorizontal(Rectangle bounds) {
		return bounds.height <= TextMetrics.DEFAULT_SIZE.height && bounds.width > bounds.height;
	}
}
