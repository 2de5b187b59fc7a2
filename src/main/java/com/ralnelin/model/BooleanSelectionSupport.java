/*
 * Mix-in giving an EObject a single selected or unselected boolean flag.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface BooleanSelectionSupport extends EObject {

	boolean isSelected();
	void setSelected(boolean value);
}
