/*
 * Button widget adding a ButtonStyle shape to skin, icon, alignment, state and link.
 */
package com.ralnelin.model;

public interface Button extends Widget, SkinSupport, IconSupport, TextAlignmentSupport, StateSupport, LinkSupport {

	ButtonStyle getStyle();
	void setStyle(ButtonStyle value);
}
