/*
 * A widget type with skin and vertical-scrollbar support, plus three boolean flags for its close,
 * maximize and minimize buttons.
 */
package com.ralnelin.model;

public interface Window extends Widget, SkinSupport, VerticalScrollbarSupport {

	boolean isCloseButton();
	void setCloseButton(boolean value);

	boolean isMaximizeButton();
	void setMaximizeButton(boolean value);

	boolean isMinimizeButton();
	void setMinimizeButton(boolean value);
}
