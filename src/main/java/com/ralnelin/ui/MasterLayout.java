/*
 * Lays out a master's child figures at their XY constraints, shifted by an origin that
 * MasterEditPart derives from the smallest child position. It computes a preferred size from the
 * extent of the children's bounds. The origin is computed once and cached until invalidate clears
 * it.
 */
package com.ralnelin.ui;

import java.util.ListIterator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Layout of a master figure, whose origin follows the minimum position of the master's children.
 * 
 */
class MasterLayout extends XYLayout {
	/** Edit part whose figure uses this layout. */
	final MasterEditPart owner;

	/**
	 * Origin from the owner, cached until invalidate; null means not yet computed.
	 */
	private Point cachedOrigin;

	MasterLayout(MasterEditPart owner) {
		this.owner = owner;
	}

	@Override
	public Point getOrigin(IFigure container) {
		if (cachedOrigin == null) {
			cachedOrigin = owner.clientOffset(container);
		}
		return cachedOrigin;
	}

	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		Rectangle union = null;
		for (ListIterator<? extends IFigure> iterator = container.getChildren().listIterator(); iterator.hasNext();) {
			IFigure child = iterator.next();
			Rectangle childBounds = (Rectangle) constraints.get(child);
			// Children with no constraint are left out of the size.
			if (childBounds == null) {
				continue;
			}
			// A -1 means the child's preferred size is used; the constraint is copied first so the
			// stored one keeps its -1.
			if (childBounds.width == -1 || childBounds.height == -1) {
				Dimension childDim = child.getPreferredSize(childBounds.width, childBounds.height);
				childBounds = childBounds.getCopy();
				if (childBounds.width == -1) {
					childBounds.width = childDim.width;
				}
				if (childBounds.height == -1) {
					childBounds.height = childDim.height;
				}
			}
			if (union == null) {
				union = childBounds.getCopy();
			} else {
				union.union(childBounds);
			}
		}
		if (union == null) {
			union = new Rectangle();
		}
		// Only the union's size counts, not its position: children at (10,40,50,20) and
		// (30,70,40,10) span 60x40 before insets.
		Dimension result = union.getSize();
		Insets insets = container.getInsets();
		result = new Dimension(result.width + insets.getWidth(), result.height + insets.getHeight());
		// The result is at least the border's preferred size.
		return result.union(getBorderPreferredSize(container));
	}

	@Override
	public void invalidate() {
		// Clearing the cache makes the next getOrigin recompute from the current children.
		cachedOrigin = null;
		super.invalidate();
	}
}
