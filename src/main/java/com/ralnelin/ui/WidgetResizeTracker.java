/*
 * Resizes a widget through its parent: the command comes from the parent of the first edit part
 * being resized, asked with a copy of the drag's request retyped as "resize children", so the
 * parent's layout policy can apply its own constraints.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * 将{@code ChangeBoundsRequest.REQ_RESIZE_CHILDREN}添加到bound请求中，
 * 以知会{@link WidgetLayoutEditPolicy}任何Children变化需要考虑到布局限制。
 */
class WidgetResizeTracker extends ResizeWithAutoexposeTracker {

	public WidgetResizeTracker(GraphicalEditPart owner, int direction) {
		super(owner, direction);
	}

	protected Command getCommand() {
		// The first operation-set part decides which parent is asked for the command.
		EditPart owner = (EditPart) getOperationSet().get(0);
		ChangeBoundsRequest original = (ChangeBoundsRequest) getSourceRequest();
		// Every property of the source request is copied, so only the type differs and the parent
		// sees the same deltas, location, direction and constraint flags.
		ChangeBoundsRequest req = new ChangeBoundsRequest("resize children");
		req.setEditParts(original.getEditParts());
		req.setMoveDelta(original.getMoveDelta());
		req.setSizeDelta(original.getSizeDelta());
		req.setLocation(original.getLocation());
		req.setExtendedData(original.getExtendedData());
		req.setResizeDirection(original.getResizeDirection());
		req.setCenteredResize(original.isCenteredResize());
		req.setConstrainedMove(original.isConstrainedMove());
		req.setConstrainedResize(original.isConstrainedResize());
		return owner.getParent().getCommand(req);
	}

}
