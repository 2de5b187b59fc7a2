/*
 * A single-method contract: the viewer passes each GestureEvent together with itself, so one
 * handler can serve several viewers.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.events.GestureEvent;

/**
 * Receives touch gestures (magnify, pan, swipe) of a viewer; a viewer keeps its fallback handler
 * under {@link #HANDLER_KEY}.
 */
public interface GestureHandler {

	/**
	 * Built from the interface's fully qualified name plus ".handler", so the key reads
	 * "com.ralnelin.ui.GestureHandler.handler".
	 */
	String HANDLER_KEY = GestureHandler.class.getName() + ".handler";

	void dispatchGesture(GestureEvent e, EditPartViewer viewer);
}
