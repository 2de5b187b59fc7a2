/*
 * Mix-in holding an integer alpha for a widget's colour.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface ColorAlphaSupport extends EObject {

	int getAlpha();
	void setAlpha(int value);
}
