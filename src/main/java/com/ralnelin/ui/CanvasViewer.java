/*
 * Two overrides work together: createLightweightSystem supplies a GestureLightweightSystem, and
 * setEditDomain installs a GestureEventDispatcher on it. The dispatcher needs the domain, so it
 * can only be installed once setEditDomain is called, after the superclass has stored that domain.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

/**
 * Scrolling viewer whose canvas forwards touch gestures: its lightweight system passes them to a
 * {@link GestureEventDispatcher}, which hands them to the edit domain.
 */
public class CanvasViewer extends ScrollingGraphicalViewer {

	@Override
	protected LightweightSystem createLightweightSystem() {
		return new GestureLightweightSystem();
	}

	@Override
	public void setEditDomain(EditDomain domain) {
		super.setEditDomain(domain);
		getLightweightSystem().setEventDispatcher(new GestureEventDispatcher(domain, this));
	}
}
