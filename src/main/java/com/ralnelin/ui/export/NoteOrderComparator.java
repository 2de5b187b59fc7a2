package com.ralnelin.ui.export;

import com.ralnelin.ui.NoteElement;

import java.util.Comparator;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Order comparator for comparing note elements by their screen position.
 */
final class NoteOrderComparator implements Comparator {
	/**
	 * Notes whose y values differ by less than 20 count as one row.
	 */
	private static final int ROW_HEIGHT = 20;

	public int compare(Object o1, Object o2) {
		return compareNotes((NoteElement)o1, (NoteElement)o2);
	}

	public int compareNotes(NoteElement n1, NoteElement n2) {
		Rectangle r1 = n1.getBounds();
		Rectangle r2 = n2.getBounds();
		// Integer division truncates toward zero. A y difference of 15 or -15 gives 0, so x
		// decides; 25 gives 1.
		int r1r = (r1.y - r2.y) / ROW_HEIGHT;
		int order = r1r == 0 ? r1.x - r2.x : r1r;
		return order;
	}
}
