/*
 * Entry of an item list: text and a link, placed by an x, y, width and height box.
 */
package com.ralnelin.model;

public interface Item extends LinkSupport {

	String getText();
	void setText(String value);

	int getX();
	void setX(int value);

	int getY();
	void setY(int value);

	int getWidth();
	void setWidth(int value);

	int getHeight();
	void setHeight(int value);
}
