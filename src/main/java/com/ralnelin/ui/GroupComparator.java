package com.ralnelin.ui;

import java.util.Comparator;

/**
 * Orders palette categories by name with the shared natural-order comparator; arguments of any
 * other type throw ClassCastException.
 */
final class GroupComparator implements Comparator {

	public int compareGroups(PaletteCategory s1, PaletteCategory s2) {
		return AbstractRegistry.defaultComparator.compare(s1.getName(),s2.getName());
	}

	public int compare(Object a, Object b) {
		return compareGroups((PaletteCategory)a,(PaletteCategory)b);
	}

}
