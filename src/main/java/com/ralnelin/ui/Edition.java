/*
 * Immutable holder of a single edition name; only code in this package can create one.
 */
package com.ralnelin.ui;

/**
 * A name of the product or of the license edition it runs under.
 */
public class Edition {

	private final String name;

	Edition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
