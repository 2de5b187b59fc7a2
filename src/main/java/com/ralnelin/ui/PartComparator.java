package com.ralnelin.ui;

import java.util.Comparator;

/**
 * Orders palette templates by name with the shared natural-order comparator; AbstractRegistry uses
 * it in sortByPart.
 */
final class PartComparator implements Comparator {

	public int comparePartsByName(PaletteTemplate p1, PaletteTemplate p2) {
		return AbstractRegistry.defaultComparator.compare(p1.getName(),p2.getName());
	}

	public int compare(Object o1, Object o2) {
		return comparePartsByName((PaletteTemplate)o1,(PaletteTemplate)o2);
	}

}
