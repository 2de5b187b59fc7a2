/*
 * Splits the part of one rectangle lying outside another into at most four non-overlapping pieces:
 * full-height strips left and right of the overlap, and overlap-wide strips above and below it.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;

public class RectangleUtil {

	private RectangleUtil() {

	}

	public static List subtractRectangles(Rectangle minuend, Rectangle subtrahend) {
		List result = new ArrayList(4);
		subtractRectanglesInto(minuend, subtrahend, result);
		return result;
	}

	/**
	 * Adds to the result the parts of minuend that lie outside subtrahend.
	 */
	public static void subtractRectanglesInto(Rectangle minuend, Rectangle subtrahend, List result) {
		Rectangle intersection = subtrahend.getIntersection(minuend);
		// With no overlap, the minuend instance itself is added, not a copy.
		if (intersection.isEmpty()) {
			result.add(minuend);
			return;
		}

		// The shared SINGLETON is only scratch, so each kept piece is copied before it is reused.
		// For example, (0,0,10,10) minus (3,3,4,4) gives (0,0,3,10), (3,0,4,3), (3,7,4,3) and
		// (7,0,3,10).
		Rectangle r = Rectangle.SINGLETON;
		r.setLocation(minuend.x, minuend.y).setSize(intersection.x - minuend.x, minuend.height);
		if (!r.isEmpty()) {
			result.add(r.getCopy());
		}

		r.setLocation(intersection.x, minuend.y).setSize(intersection.width, intersection.y - minuend.y);
		if (!r.isEmpty()) {
			result.add(r.getCopy());
		}

		r.setLocation(intersection.x, intersection.bottom()).setSize(intersection.width, minuend.bottom() - intersection.bottom());
		if (!r.isEmpty()) {
			result.add(r.getCopy());
		}

		r.setLocation(intersection.right(), minuend.y).setSize(minuend.right() - intersection.right(), minuend.height);
		if (!r.isEmpty()) {
			result.add(r.getCopy());
		}
	}

}
