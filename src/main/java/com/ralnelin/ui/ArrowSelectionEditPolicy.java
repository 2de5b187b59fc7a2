/*
 * Selects an arrow with a move handle over its line and two resize handles at its ends, and draws
 * move and resize feedback as a line rather than a box. The diagonal used follows the arrow's
 * direction: TOP joins top-left and bottom-right, and any other value joins bottom-left and
 * top-right. While active, the policy keeps an ArrowDirectionAdapter on the arrow model, which
 * calls addSelectionHandles when the direction changes so the handles move to the other pair of
 * corners.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Arrow;
import com.ralnelin.model.Position;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

class ArrowSelectionEditPolicy extends WidgetResizableEditPolicy
{
	private final Adapter directionAdapter = new ArrowDirectionAdapter(this);

	@Override
	protected List createSelectionHandles()
	{
		Arrow arrow = (Arrow) WidgetUtils.adapt(getHost().getModel(), Arrow.class);
		GraphicalEditPart part = (GraphicalEditPart) getHost();
		List handles = new ArrayList();
		if (arrow.getDirection() == Position.TOP)
		{
			handles.add(new ArrowMoveHandle(part, PositionConstants.NORTH_WEST));
			handles.add(new ArrowResizeHandle(part, PositionConstants.NORTH_WEST));
			handles.add(new ArrowResizeHandle(part, PositionConstants.SOUTH_EAST));
		}
		else
		{
			handles.add(new ArrowMoveHandle(part, PositionConstants.SOUTH_WEST));
			handles.add(new ArrowResizeHandle(part, PositionConstants.SOUTH_WEST));
			handles.add(new ArrowResizeHandle(part, PositionConstants.NORTH_EAST));
		}
		return handles;
	}

	/**
	 * Rebuilds the handles; overridden so that ArrowDirectionAdapter can reach it.
	 */
	@Override
	protected void addSelectionHandles()
	{
		super.addSelectionHandles();
	}

	@Override
	public void activate()
	{
		// The adapter is added after the superclass activates and removed before it deactivates,
		// so notifications reach the policy only between these two calls.
		super.activate();
		Arrow arrow = (Arrow) WidgetUtils.adapt(getHost().getModel(), Arrow.class);
		arrow.eAdapters().add(directionAdapter);
	}

	@Override
	public void deactivate()
	{
		Arrow arrow = (Arrow) WidgetUtils.adapt(getHost().getModel(), Arrow.class);
		arrow.eAdapters().remove(directionAdapter);
		super.deactivate();
	}

	protected IFigure createDragSourceFeedbackFigure()
	{
		Polyline figure = new Polyline();
		figure.setLineWidth(1);
		figure.setForegroundColor(ColorConstants.black);
		// The initial and current bounds are the same here, so the first line matches the unmoved
		// arrow.
		Rectangle bounds = getInitialFeedbackBounds();
		drawFeedbackLine(figure, bounds, bounds);
		addFeedback(figure);
		return figure;
	}

	private void drawFeedbackLine(Polyline line, Rectangle hostBounds, Rectangle bounds)
	{
		Arrow arrow = (Arrow) WidgetUtils.adapt(getHost().getModel(), Arrow.class);
		PointList pointList = new PointList(2);
		// hostBounds, in host coordinates, decides the shape, while bounds supplies the
		// coordinates the line is drawn in.
		if (BoundsOrientation.isVertical(hostBounds))
		{
			pointList.addPoint(bounds.getTopLeft());
			pointList.addPoint(bounds.getBottomLeft());
		}
		else if (BoundsOrientation.isHorizontal(hostBounds))
		{
			pointList.addPoint(bounds.getTopLeft());
			pointList.addPoint(bounds.getTopRight());
		}
		else if (arrow.getDirection() == Position.TOP)
		{
			pointList.addPoint(bounds.getTopLeft());
			pointList.addPoint(bounds.getBottomRight());
		}
		else
		{
			pointList.addPoint(bounds.getBottomLeft());
			pointList.addPoint(bounds.getTopRight());
		}
		line.setPoints(pointList);
	}

	@Override
	protected void updateFeedbackBounds(ChangeBoundsRequest request)
	{
		Polyline feedback = (Polyline) getDragSourceFeedbackFigure();
		// The copy leaves the initial bounds untouched, and the resize is computed in absolute
		// coordinates.
		PrecisionRectangle rect = new PrecisionRectangle(getInitialFeedbackBounds().getCopy());
		getHostFigure().translateToAbsolute(rect);
		Rectangle bounds = ChangeBoundsCalculator.calculateResizedBounds(request, (GraphicalEditPart) getHost(), rect);
		// The result is translated twice, separately: once into feedback coordinates for drawing
		// and once into host coordinates for the orientation tests.
		Rectangle hostBounds = bounds.getCopy();
		feedback.translateToRelative(bounds);
		getHostFigure().translateToRelative(hostBounds);
		drawFeedbackLine(feedback, hostBounds, bounds);
	}
}
