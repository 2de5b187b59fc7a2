/*
 * Mixin holding a selected index as an int; AccordionImpl uses -1 as its unset default.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface SelectionSupport extends EObject {

	int getSelection();
	void setSelection(int value);
}
