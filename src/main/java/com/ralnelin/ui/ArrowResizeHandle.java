/*
 * Places a 10x10 square handle at the arrow end given by anchorIndex through ArrowHandleLocator.
 * Dragging it starts an ArrowResizeTracker for that same end.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Cursors;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.SquareHandle;

class ArrowResizeHandle extends SquareHandle
{

	private final int anchorIndex;

	public ArrowResizeHandle(GraphicalEditPart owner, int anchorIndex)
	{
		setOwner(owner);
		this.anchorIndex = anchorIndex;
		setLocator(new ArrowHandleLocator(owner.getFigure(), anchorIndex));
		setCursor(Cursors.CROSS);
	}

	@Override
	protected DragTracker createDragTracker()
	{
		return new ArrowResizeTracker(getOwner(), anchorIndex);
	}

	@Override
	protected void init()
	{
		setPreferredSize(10, 10);
	}
}
