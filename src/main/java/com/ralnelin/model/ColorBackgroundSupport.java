/*
 * Mix-in holding a background ColorDesc colour for a widget.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface ColorBackgroundSupport extends EObject {

	ColorDesc getBackground();
	void setBackground(ColorDesc value);
}
