/*
 * Pairs a fixed name and value with a Drawable parent. Only the parent can change after
 * construction, through setParent.
 */
package com.ralnelin.ui;

public class NamedValue2 {

	private Drawable parent;
	private final String name;
	private final Object value;

	public NamedValue2(Drawable parent, String name, Object value) {
		this.parent = parent;
		this.name = name;
		this.value = value;
	}

	public Drawable getParent() {
		return parent;
	}
	public void setParent(Drawable parent) {
		this.parent = parent;
	}
	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return value;
	}
}
