/*
 * Mix-in holding a foreground ColorDesc colour for a widget.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface ColorForegroundSupport extends EObject {

	ColorDesc getForeground();
	void setForeground(ColorDesc value);
}
