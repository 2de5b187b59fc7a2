/*
 * Font settings for a screen: family name, size, and bold and italic flags.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface ScreenFont extends EObject {

	String getName();
	void setName(String value);

	FontSize getSize();
	void setSize(FontSize value);

	boolean isBold();
	void setBold(boolean value);

	boolean isItalic();
	void setItalic(boolean value);
}
