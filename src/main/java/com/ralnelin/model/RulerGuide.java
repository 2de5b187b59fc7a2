/*
 * A single guide on a ruler, stored as one int position.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface RulerGuide extends EObject {

	int getPosition();
	void setPosition(int value);
}
