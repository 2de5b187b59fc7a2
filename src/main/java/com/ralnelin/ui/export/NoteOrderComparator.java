package com.ralnelin.ui.export;

import com.ralnelin.ui.NoteElement;

import java.util.Comparator;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Order comparator for comparing note elements by their screen position.
 */
final class NoteOrderComparator implements Comparator {
	/**
	 * Notes whose y values fall in the same band of 20 count as one row.
	 */
	private static final int ROW_HEIGHT = 20;

	public int compare(Object o1, Object o2) {
		return compareNotes((NoteElement)o1, (NoteElement)o2);
	}

	public int compareNotes(NoteElement n1, NoteElement n2) {
		Rectangle r1 = n1.getBounds();
		Rectangle r2 = n2.getBounds();
		// Each note's row is its own y divided by the row height; notes in the same row
		// are ordered by x, otherwise by row.
		int row1 = r1.y / ROW_HEIGHT;
		int row2 = r2.y / ROW_HEIGHT;
		return row1 == row2 ? r1.x - r2.x : (row1 < row2 ? -1 : 1);
	}
}
