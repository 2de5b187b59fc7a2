/*
 * Text block model with alignment, line height, font, items and links, plus a dummy-text flag.
 */
package com.ralnelin.model;

public interface Text extends Widget, TextAlignmentSupport, LineHeightSupport, FontSupport, ItemSupport, TextLinksSupport {

	boolean isDummyText();
	void setDummyText(boolean value);
}
