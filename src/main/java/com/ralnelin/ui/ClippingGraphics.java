/*
 * clipRect in draw2d intersects with the current clip, so successive figure bounds only shrink the
 * drawable area until the state is restored.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Graphics of the sketch theme: each figure that announces its bounds is clipped to them, so its
 * drawing stays inside its own box.
 */
public class ClippingGraphics extends DelegatingGraphics {

	public ClippingGraphics(Graphics delegate) {
		super(delegate);
	}

	public void setFigureBounds(Rectangle bounds) {
		clipRect(bounds);
	}

}
