/*
 * Mix-in for horizontal row lines and an integer row height.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface ListSupport extends EObject {

	boolean isHorizontalLines();
	void setHorizontalLines(boolean value);

	int getRowHeight();
	void setRowHeight(int value);
}
