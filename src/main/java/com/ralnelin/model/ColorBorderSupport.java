/*
 * Mix-in holding a border ColorDesc colour for a widget.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface ColorBorderSupport extends EObject {

	ColorDesc getBorderColor();
	void setBorderColor(ColorDesc value);
}
