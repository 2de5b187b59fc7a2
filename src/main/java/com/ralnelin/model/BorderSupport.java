/*
 * Mix-in for an on/off border flag, unlike the styled border in BorderStyleSupport.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface BorderSupport extends EObject {

	boolean isBorder();
	void setBorder(boolean value);
}
