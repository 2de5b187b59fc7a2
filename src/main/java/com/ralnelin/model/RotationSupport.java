/*
 * Mixin for model objects that can be rotated in quarter-turn steps.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface RotationSupport extends EObject {

	Rotation90 getRotation();
	void setRotation(Rotation90 value);
}
