/*
 * A non-resizable selection policy that also turns dragging off, so a locked widget can be
 * selected but neither moved nor resized.
 */
package com.ralnelin.ui;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

/**
 * Selection policy of a locked widget: it can be selected but neither dragged by its handles nor
 * resized.
 */
public class LockedWidgetEditPolicy extends NonResizableEditPolicy {

	public LockedWidgetEditPolicy() {
		setDragAllowed(false);
	}
}
