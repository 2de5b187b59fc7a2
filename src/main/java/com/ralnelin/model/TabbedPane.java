/*
 * Tabbed pane model holding items, a selected index, a scrollbar flag and a Position.
 */
package com.ralnelin.model;

public interface TabbedPane extends Widget, SkinSupport, SelectionSupport, ItemSupport, VerticalScrollbarSupport {

	Position getPosition();
	void setPosition(Position value);
}
