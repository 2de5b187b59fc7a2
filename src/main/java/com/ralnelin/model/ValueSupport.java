/*
 * Mixin holding a single int value, as used by sliders, scrollbars and progress bars.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface ValueSupport extends EObject {

	int getValue();
	void setValue(int value);
}
