/*
 * Icon mix-in that also places the icon at a Position.
 */
package com.ralnelin.model;

public interface IconPositionSupport extends IconSupport {

	Position getIconPosition();
	void setIconPosition(Position value);
}
