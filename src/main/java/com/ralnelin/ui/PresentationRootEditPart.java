/*
 * Reuses the screen editor's root edit part for presentation viewers.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenRootEditPart;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;

/**
 * Root part of a presentation viewer: the screen's layers without marquee selection.
 */
public class PresentationRootEditPart extends ScreenRootEditPart {

	@Override
	public DragTracker getDragTracker(final Request req) {
		// With no drag tracker, a drag on the empty canvas starts no marquee or any other tool.
		return null;
	}
}
