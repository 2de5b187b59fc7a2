/*
 * Mixin holding a State, plus a query for whether a given state is allowed for the implementing
 * object.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface StateSupport extends EObject {

	State getState();
	void setState(State value);

	boolean isValidState(State state);
}
