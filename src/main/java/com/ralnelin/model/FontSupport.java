/*
 * Mix-in that attaches a Font object to a widget.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface FontSupport extends EObject {

	Font getFont();
	void setFont(Font value);
}
