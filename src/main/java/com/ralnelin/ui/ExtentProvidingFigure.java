/*
 * Interface for figures whose painting reaches outside their bounds, plus a shared helper that
 * paints a parent's children so that such figures are not cut off at their bounds.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A figure that paints beyond its bounds, within its extent.
 */
public interface ExtentProvidingFigure {

	/**
	 * Paints a parent's children each clipped to its extent rather than its bounds. draw2d 3.2
	 * has no clipping strategies, so parents call it from paintChildren.
	 */
	ExtentClipping CLIPPING_STRATEGY = new ExtentClipping();

	Rectangle getExtent();

	final class ExtentClipping {

		public void paintChildren(IFigure parent, Graphics graphics) {
			List children = parent.getChildren();
			// One rectangle is reused for reading the clip, saving an allocation per child.
			Rectangle clip = new Rectangle();
			for (int i = 0; i < children.size(); i++) {
				IFigure child = (IFigure) children.get(i);
				if (child.isVisible()) {
					Rectangle extent = FigureUtils.getBoundsWithExtent(child);
					// A child whose extent misses the current clip is not painted at all.
					if (extent.intersects(graphics.getClip(clip))) {
						// restoreState returns to the state the caller last pushed, so the caller
						// must push state before calling; every child then starts from the
						// parent's clip.
						graphics.clipRect(extent);
						child.paint(graphics);
						graphics.restoreState();
					}
				}
			}
		}
	}

}
