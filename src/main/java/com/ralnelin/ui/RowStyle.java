package com.ralnelin.ui;

import org.eclipse.swt.graphics.Color;

/**
 * Display style of one row: a background colour, its styled spans and a visibility flag.
 */
public class RowStyle {

	public Color background;
	public StyleSpan[] items;
	public boolean visible;

}
