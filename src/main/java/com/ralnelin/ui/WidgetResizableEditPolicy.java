/*
 * Builds selection handles for a widget limited to its allowed resize directions, each using a
 * WidgetResizeHandle, and draws drag feedback whose bounds come from ChangeBoundsCalculator. A
 * ResizeFeedbackHelper created on activate adds extra feedback while resizing and is cleared on
 * erase and deactivate, so activate must run before any feedback or deactivate call.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gef.handles.NonResizableHandleKit;
import org.eclipse.gef.handles.ResizableHandleKit;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.graphics.Color;

/**
 * 因Widget的选中尺寸有调整{@link ResizableEditPolicy}；为调整它，我们用来自
 * {@link WidgetResizeHandle}以及专业的Feedback（通过helper）
 */
class WidgetResizableEditPolicy extends ResizableEditPolicy {

	/** 绘制Figure边框轮廓颜色 */
	private static final Color BORDER_COLOR = new Color(null, 72, 108, 188);

	/** 边框 */
	private static final Border BORDER = new LineBorder(BORDER_COLOR, 2);

	/** Resize反馈helper */
	private ResizeFeedbackHelper feedback;

	/**
	 * Return a List of selection handles to display around the host edit part.
	 * This call is made upon activation of this EditPolicy.
	 * @return a {@link List} contains the handles
	 */
	protected List createSelectionHandles() {
		List list = new ArrayList();
		// A value of -1 means no restriction and is treated as every direction.
		int directions = getResizeDirections();
		if (directions == -1)
			directions = PositionConstants.NSEW;

		GraphicalEditPart host = (GraphicalEditPart) getHost();

		// With no directions the widget can only be moved, so the standard non-resizable handles
		// are used.
		if (directions == PositionConstants.NONE) {
			NonResizableHandleKit.addHandles(host, list);
		} else {
			ResizableHandleKit.addMoveHandle(host, list);

			// A handle is added only when all bits of its direction are set; EAST_WEST yields the
			// east and west handles, while SOUTH_EAST needs both the SOUTH and EAST bits.
			if ((directions & PositionConstants.EAST) == PositionConstants.EAST)
				addHandle(host, list, PositionConstants.EAST);
			if ((directions & PositionConstants.SOUTH_EAST) == PositionConstants.SOUTH_EAST)
				addHandle(host, list, PositionConstants.SOUTH_EAST);
			if ((directions & PositionConstants.SOUTH) == PositionConstants.SOUTH)
				addHandle(host, list, PositionConstants.SOUTH);
			if ((directions & PositionConstants.SOUTH_WEST) == PositionConstants.SOUTH_WEST)
				addHandle(host, list, PositionConstants.SOUTH_WEST);
			if ((directions & PositionConstants.WEST) == PositionConstants.WEST)
				addHandle(host, list, PositionConstants.WEST);
			if ((directions & PositionConstants.NORTH_WEST) == PositionConstants.NORTH_WEST)
				addHandle(host, list, PositionConstants.NORTH_WEST);
			if ((directions & PositionConstants.NORTH) == PositionConstants.NORTH)
				addHandle(host, list, PositionConstants.NORTH);
			if ((directions & PositionConstants.NORTH_EAST) == PositionConstants.NORTH_EAST)
				addHandle(host, list, PositionConstants.NORTH_EAST);
		}
		// Only the move handle gets the thicker coloured border, outlining the selected widget.
		for (int i = 0; i < list.size(); i++) {
			IFigure handle = (IFigure) list.get(i);
			if (handle instanceof MoveHandle)
				handle.setBorder(BORDER);
		}
		return list;
	}

	private void addHandle(GraphicalEditPart host, List handles, int direction) {
		handles.add(createHandle(host, direction));
	}

	/**
	 * Static so handles of this type can be made without an instance of the policy.
	 */
	static Handle createHandle(GraphicalEditPart host, int direction) {
		return new WidgetResizeHandle(host, direction);
	}

	/**
	 * @see org.eclipse.gef.EditPolicy#activate()
	 */
	public void activate() {
		// The helper takes the resize directions current at activation, so setResizeDirections
		// must be called before the policy is activated.
		feedback = new ResizeFeedbackHelper(this, getResizeDirections());
		super.activate();
	}

	/**
	 * {@inheritDoc}
	 */
	public void deactivate() {
		// Relies on activate having created the helper.
		feedback.eraseFeedback();
		super.deactivate();
	}

	/**
	 * Displays the resized drag feedback and the {@link ResizeFeedbackHelper}
	 * feedback on the host Editpart.
	 */
	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
		// Replaces the superclass bounds calculation with updateFeedbackBounds, then adds the
		// helper's feedback.
		updateFeedbackBounds(request);
		feedback.showFeedback(request);
	}

	/**
	 * 跟super比较一致，但我们添加了一些enhancements根据额外信息（来自helper）；大多数细节由{@link ChangeBoundsCalculator}处理
	 */
	protected void updateFeedbackBounds(ChangeBoundsRequest request) {
		IFigure feedback = getDragSourceFeedbackFigure();
		// The copied initial bounds are made absolute so they share the request's coordinate
		// space, and the result is converted back relative to the feedback figure before it is
		// applied.
		PrecisionRectangle rect = new PrecisionRectangle(getInitialFeedbackBounds().getCopy());
		getHostFigure().translateToAbsolute(rect);
		Rectangle result = ChangeBoundsCalculator.calculateResizedBounds(request, (GraphicalEditPart) getHost(), rect);
		feedback.translateToRelative(result);
		feedback.setBounds(result);
	}

	/**
	 * Erases the feedback from {@link #showChangeBoundsFeedback(ChangeBoundsRequest)} and then calls the superclass.
	 * {@inheritDoc}
	 */
	protected void eraseChangeBoundsFeedback(ChangeBoundsRequest request) {
		feedback.eraseFeedback();
		super.eraseChangeBoundsFeedback(request);
	}

}
