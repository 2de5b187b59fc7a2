/*
 * Mix-in holding one of the LineStyle patterns.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface LineStyleSupport extends EObject {

	LineStyle getLineStyle();
	void setLineStyle(LineStyle value);
}
