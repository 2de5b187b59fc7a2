/*
 * Mixin for widgets whose text can be aligned left, center or right.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface TextAlignmentSupport extends EObject {

	TextAlignment getTextAlignment();
	void setTextAlignment(TextAlignment value);
}
