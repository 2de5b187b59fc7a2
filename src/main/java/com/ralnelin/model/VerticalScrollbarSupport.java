/*
 * Mixin with a single flag for showing a vertical scrollbar.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface VerticalScrollbarSupport extends EObject {

	boolean isVerticalScrollbar();
	void setVerticalScrollbar(boolean value);
}
