/*
 * Mix-in holding an alternative ColorDesc colour for a widget.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface ColorAlternativeSupport extends EObject {

	ColorDesc getAlternative();
	void setAlternative(ColorDesc value);
}
