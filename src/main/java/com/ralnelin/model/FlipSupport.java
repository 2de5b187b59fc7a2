/*
 * Mix-in with separate horizontal and vertical flip flags.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface FlipSupport extends EObject {

	boolean isHFlip();
	void setHFlip(boolean value);

	boolean isVFlip();
	void setVFlip(boolean value);
}
