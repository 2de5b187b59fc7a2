/*
 * Base contract for every widget model: bounds, measured size, text, lock and annotation flags,
 * custom id and data, and layout parameters. It also gives read-only links to the owning container
 * and to a per-type descriptor.
 */
package com.ralnelin.model;

public interface Widget extends NoteSupport {

	int getX();
	void setX(int value);

	int getY();
	void setY(int value);

	int getWidth();
	void setWidth(int value);

	int getHeight();
	void setHeight(int value);

	int getMeasuredWidth();
	void setMeasuredWidth(int value);

	int getMeasuredHeight();
	void setMeasuredHeight(int value);

	String getText();
	void setText(String value);

	boolean isLocked();
	void setLocked(boolean value);

	boolean isAnnotation();
	void setAnnotation(boolean value);

	String getCustomId();
	void setCustomId(String value);

	String getCustomData();
	void setCustomData(String value);

	LayoutParams getLayoutParams();
	void setLayoutParams(LayoutParams value);

	WidgetContainer getContainer();

	/**
	 * The implementations shown return one static descriptor shared by all instances of the class.
	 */
	WidgetDescriptor getDescriptor();
}
