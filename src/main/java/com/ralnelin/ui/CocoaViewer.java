/*
 * Replaces the dispatcher CanvasViewer installs. super.setEditDomain first sets up the standard
 * GestureEventDispatcher, which is then overwritten by NoPanDispatcher. NoPanDispatcher drops
 * events whose detail is GESTURE_PAN and passes every other gesture to the inherited dispatch.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.GestureEvent;

/**
 * Viewer for macOS: a two-finger pan on the trackpad already scrolls the canvas natively, so pan
 * gestures are not dispatched a second time; magnify and other gestures are.
 */
public class CocoaViewer extends CanvasViewer {

	@Override
	public void setEditDomain(EditDomain domain) {
		super.setEditDomain(domain);
		getLightweightSystem().setEventDispatcher(new NoPanDispatcher(domain, this));
	}

	static class NoPanDispatcher extends GestureEventDispatcher {

		NoPanDispatcher(EditDomain domain, CocoaViewer viewer) {
			super(domain, viewer);
		}

		@Override
		public void dispatchGesture(GestureEvent e) {
			if (e.detail != SWT.GESTURE_PAN) {
				super.dispatchGesture(e);
			}
		}
	}
}
