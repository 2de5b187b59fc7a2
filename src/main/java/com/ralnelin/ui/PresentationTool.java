/*
 * A selection tool whose mouse presses do nothing in the presentation viewer.
 */
package com.ralnelin.ui;

/**
 * Default tool of a presentation: nothing can be selected, dragged or edited. Link hotspots take
 * their own clicks, and keys go to the viewer's key handler.
 */
public class PresentationTool extends GestureSelectionTool {

	@Override
	protected boolean handleButtonDown(int button) {
		// Returning true marks the press as handled without calling the superclass, so no
		// selection or drag starts.
		return true;
	}

	@Override
	protected boolean handleDoubleClick(int button) {
		// Handled the same way, so none of the superclass's double-click behavior runs.
		return true;
	}
}
