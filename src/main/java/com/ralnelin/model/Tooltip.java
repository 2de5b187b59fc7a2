/*
 * Tooltip model with skin, aligned text, items, links and a Position.
 */
package com.ralnelin.model;

public interface Tooltip extends Widget, SkinSupport, TextAlignmentSupport, ItemSupport, TextLinksSupport {

	Position getPosition();
	void setPosition(Position value);
}
