package com.ralnelin.ui;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.ResizeHandle;

/**
 * An extension of {@link ResizeHandle} that associates the {@link WidgetResizeTracker} to all resize
 * handles.
 */
class WidgetResizeHandle extends ResizeHandle {

	/**
	 * Kept so each drag tracker is built for the same direction as this handle.
	 */
	private final int direction;

	/**
	 * @param owner
	 *            the GraphicalEditPart to which this handle is bound
	 * @param direction
	 *            the direction constant for this ResizeHandle
	 */
	public WidgetResizeHandle(GraphicalEditPart owner, int direction) {
		super(owner, direction);
		this.direction = direction;
	}

	/** @inheritDoc */
	protected DragTracker createDragTracker() {
		// Every drag from this handle uses WidgetResizeTracker, which sends the resize to the
		// parent as a "resize children" request.
		return new WidgetResizeTracker(getOwner(), direction);
	}

	/** Returns the resize direction of this handle. */
	protected int getDirection() {
		return direction;
	}

}
