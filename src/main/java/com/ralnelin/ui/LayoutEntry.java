/*
 * Immutable holder pairing an x/y position and a label with the HyperlinkHandler it belongs to.
 */
package com.ralnelin.ui;

class LayoutEntry {

	public final int x;
	public final int y;
	public final String label;
	final HyperlinkHandler page;

	public LayoutEntry(HyperlinkHandler page, int x, int y, String label) {
		super();
		this.page = page;
		this.x = x;
		this.y = y;
		this.label = label;
	}

}
