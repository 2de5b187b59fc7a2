/*
 * Checks that subtractRectangles returns the parts of the first rectangle that lie outside the
 * second, in the order left, top, bottom, right, and leaves out empty strips.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.Test;

public class RectangleUtilTest {

	@Test
	public void subtractingAnInnerRectangleLeavesFourStrips() {
		List pieces = RectangleUtil.subtractRectangles(new Rectangle(0, 0, 10, 10), new Rectangle(3, 3, 4, 4));
		// The 10 by 10 square minus the hole from 3 to 7 leaves x 0..3 and 7..10 at full height,
		// plus the column 3..7 above y 3 and below y 7.
		assertEquals(Arrays.asList(new Rectangle(0, 0, 3, 10), new Rectangle(3, 0, 4, 3), new Rectangle(3, 7, 4, 3),
				new Rectangle(7, 0, 3, 10)), pieces);
	}

	@Test
	public void emptyStripsAreLeftOut() {
		// The subtrahend covers the left and top edges, so only the bottom and right strips remain.
		List pieces = RectangleUtil.subtractRectangles(new Rectangle(0, 0, 10, 10), new Rectangle(-5, -5, 10, 10));
		assertEquals(Arrays.asList(new Rectangle(0, 5, 5, 5), new Rectangle(5, 0, 5, 10)), pieces);
	}

	@Test
	public void withoutOverlapTheMinuendItselfIsReturned() {
		Rectangle minuend = new Rectangle(0, 0, 10, 10);
		List pieces = RectangleUtil.subtractRectangles(minuend, new Rectangle(20, 20, 5, 5));
		assertEquals(1, pieces.size());
		// Without overlap the same instance comes back, not a copy.
		assertSame(minuend, pieces.get(0));
	}
}
