package com.ralnelin.ui;

import org.eclipse.swt.graphics.Color;

/**
 * A styled span with a level, styled text, colour and name.
 */
public class StyleSpan {

	public int level;
	public StyledText2 font;
	public Color color;
	public String name;

}
