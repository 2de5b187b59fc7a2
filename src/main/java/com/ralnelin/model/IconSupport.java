/*
 * Mix-in for an IconDesc icon together with a Rotation90 rotation of it.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface IconSupport extends EObject {

	IconDesc getIcon();
	void setIcon(IconDesc value);

	Rotation90 getIconRotation();
	void setIconRotation(Rotation90 value);
}
