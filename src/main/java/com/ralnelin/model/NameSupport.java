/*
 * Mix-in holding a string name.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface NameSupport extends EObject {

	String getName();
	void setName(String value);
}
