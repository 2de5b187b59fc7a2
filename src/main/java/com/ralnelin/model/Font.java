/*
 * Font settings held as boxed Booleans and a FontSize object, so each may be null, unlike the
 * primitive flags elsewhere in the model.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface Font extends EObject {

	Boolean getBold();
	void setBold(Boolean value);

	Boolean getItalic();
	void setItalic(Boolean value);

	Boolean getUnderline();
	void setUnderline(Boolean value);

	FontSize getSize();
	void setSize(FontSize value);
}
