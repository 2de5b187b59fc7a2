/*
 * Mix-in for a border attribute whose value is one of the BorderStyle constants.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface BorderStyleSupport extends EObject {

	BorderStyle getBorder();
	void setBorder(BorderStyle value);
}
