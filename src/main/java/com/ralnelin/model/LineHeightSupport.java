/*
 * Mix-in holding a LineHeight for a widget's text.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface LineHeightSupport extends EObject {

	LineHeight getLineHeight();
	void setLineHeight(LineHeight value);
}
