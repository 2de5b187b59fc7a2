/*
 * Positions a figure at a point that a subclass computes for the current target. relocate does
 * nothing while no target is set. Otherwise it asks getLocation2 for a point in the viewer's
 * absolute coordinates, converts that point into the figure's own coordinate system and moves the
 * figure there.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalViewer;

/**
 * Places a figure at a location computed in a viewer for a target object (for example a model
 * object whose edit part is in that viewer).
 */
public abstract class AbstractViewerLocator implements Locator {

	private final GraphicalViewer viewer;
	private Object target;

	public AbstractViewerLocator(GraphicalViewer viewer) {
		this.viewer = viewer;
	}

	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	/**
	 * Returns the location in absolute coordinates of the viewer.
	 */
	protected abstract Point getLocation2(GraphicalViewer viewer);

	/**
	 * Moves the figure to the computed location, keeping its size; without a target the figure is
	 * left where it is.
	 */
	public void relocate(IFigure figure) {
		if (target == null) {
			return;
		}
		Point location = getLocation2(viewer);
		// translateToRelative changes the point in place, so the converted object itself becomes
		// the new location.
		figure.translateToRelative(location);
		figure.setLocation(location);
	}
}
