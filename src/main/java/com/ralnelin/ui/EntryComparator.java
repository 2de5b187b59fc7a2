package com.ralnelin.ui;

import java.util.Comparator;

/**
 * Orders palette entry providers by their order value, then by description through the shared
 * natural-order comparator when the orders are equal.
 */
final class EntryComparator implements Comparator {

	public int compareEntries(PaletteEntryProvider ko, PaletteEntryProvider ok) {
		final EntryProvider orig = (EntryProvider)ko;
		final EntryProvider other = (EntryProvider)ok;
		int o1 = orderOf(orig);
		int o2 = orderOf(other);
		int result = o1-o2;
		if (result==0) {
			result = AbstractRegistry.defaultComparator.compare(nameOf(orig), nameOf(other));
		}
		return result;
	}

	private int orderOf(EntryProvider entry) {
		int order = entry.getOrder();
		// -1 is moved to Integer.MAX_VALUE-1 so it sorts after set orders; for example, orders 3
		// and -1 compare as 3 against 2147483646.
		if (order==-1) order = Integer.MAX_VALUE-1;
		return order;
	}
	
	private String nameOf(EntryProvider entry) {
		return entry.getDescription();
	}

	public int compare(Object o1, Object o2) {
		return compareEntries((PaletteEntryProvider)o1,(PaletteEntryProvider)o2);
	}
}
