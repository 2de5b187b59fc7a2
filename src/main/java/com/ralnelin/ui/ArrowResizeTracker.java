/*
 * Subclass by type only: the constructor forwards owner and corner unchanged to
 * WidgetResizeTracker, and nothing is overridden.
 */
package com.ralnelin.ui;

import org.eclipse.gef.GraphicalEditPart;

/**
 * Resizes an arrow by dragging one of its ends; the corner given is the dragged end. The resize
 * goes to the parent as a resize-children request, as for other widgets.
 */
public class ArrowResizeTracker extends WidgetResizeTracker {

	public ArrowResizeTracker(GraphicalEditPart owner, int corner) {
		super(owner, corner);
	}
}
