/*
 * Exposes a title, a ValueConverter view, backing data and an editable flag.
 */
package com.ralnelin.ui;

public interface Presentable {

	String getTitle();

	ValueConverter getView();

	Object getData();

	boolean isEditable();

}
