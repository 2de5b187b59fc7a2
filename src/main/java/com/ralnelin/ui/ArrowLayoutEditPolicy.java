/*
 * Lays out widgets in an XY layout and turns drag, resize and create gestures into model commands,
 * with special handling for arrows whose bounds may flip. A resize of a single arrow goes through
 * getArrowConstraint, which lets width or height turn negative, and then through
 * createArrowResizeCommand, which normalizes the rectangle and flips the arrow's direction and
 * left/right flags to match. Other resizes pass through getConstraintFor, which clamps the
 * rectangle to getMinimumSizeFor and to a non-negative origin inside containers; the resulting
 * rectangles become ResizeCommand or ModelUpdateCommand objects. Creating an arrow shows a line
 * instead of the usual size box.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Arrow;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Widget;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

abstract class ArrowLayoutEditPolicy extends XYLayoutEditPolicy
{

	protected Command createChangeConstraintCommand(EditPart child, Object constraint)
	{
		Rectangle bounds = (Rectangle) constraint;
		WidgetEditPart widgetPart = (WidgetEditPart) child;
		// A dimension equal to the preferred size is written as -1, so preferred 80x20 and bounds
		// 80x35 give width -1 and height 35, and the model stores -1 rather than the preferred
		// number.
		if (widgetPart.isResizable())
		{
			Dimension minSize = widgetPart.getPreferredSize2();
			if (bounds.width == minSize.width)
				bounds.width = -1;
			if (bounds.height == minSize.height)
				bounds.height = -1;
		}
		Widget widget = (Widget) child.getModel();
		// Move and resize are judged against the model's stored values, so a -1 already stored
		// compares equal to a -1 produced above.
		boolean move = (bounds.x != widget.getX() || bounds.y != widget.getY());
		boolean resize = (bounds.width != widget.getWidth() || bounds.height != widget.getHeight());
		// When nothing changed, a ModelUpdateCommand is still returned, so the request always
		// yields a command labelled Move.
		if (!move && !resize)
		{
			ModelUpdateCommand command = new ModelUpdateCommand(widget);
			command.setLabel("Move");
			return command;
		}
		ResizeCommand cmd = new ResizeCommand(widget, bounds);
		// A move that also changes size is labelled Move; only a pure size change is labelled
		// Resize.
		if (move)
		{
			cmd.setLabel("Move");
		}
		else
		{
			cmd.setLabel("Resize");
		}
		return cmd;
	}

	protected Dimension getMinimumSizeFor(GraphicalEditPart child)
	{
		ResizeMode mode = WidgetUtils.getResizeMode2((Widget) child.getModel());
		Dimension preferred = ((WidgetEditPart) child).getPreferredSize2();
		// Works on a copy so the shared default is not altered, then overrides each fixed axis;
		// for VERTICAL mode and preferred 120x24 the result is width 120 with the default height,
		// and any other mode keeps the default in both axes.
		Dimension min = TextMetrics.DEFAULT_SIZE.getCopy();
		// the preferred size is the minimum in each direction that cannot be resized
		switch (mode.getValue())
		{
			case ResizeMode.NONE:
				min.width = preferred.width;
				min.height = preferred.height;
				break;
			case ResizeMode.HORIZONTAL:
				min.height = preferred.height;
				break;
			case ResizeMode.VERTICAL:
				min.width = preferred.width;
				break;
			default:
				break;
		}
		return min;
	}

	protected Object getConstraintFor(ChangeBoundsRequest request, GraphicalEditPart child)
	{
		Rectangle rect = new PrecisionRectangle(child.getFigure().getBounds());
		// original holds the unchanged bounds in layout coordinates and is used below to keep the
		// far edge fixed.
		Rectangle original = rect.getCopy().translate(getLayoutOrigin().getNegated());
		// The calculator works in absolute coordinates, so the rectangle goes out and back around
		// it before the layout origin is removed.
		child.getFigure().translateToAbsolute(rect);
		rect = ChangeBoundsCalculator.calculateResizedBounds(request, child, rect);
		child.getFigure().translateToRelative(rect);
		rect.translate(getLayoutOrigin().getNegated());

		// For a pure move, the size comes from the current constraint rather than from the
		// figure's measured bounds.
		if (ChangeBoundsCalculator.isZeroSize(request.getSizeDelta()))
		{
			Rectangle result = getCurrentConstraintFor(child);
			if (result != null)
			{
				rect.setSize(result.width, result.height);
			}
		}
		else
		{
			Dimension min = getMinimumSizeFor(child);
			// Shrinking past the minimum from the left edge would pull the right edge inward, so x
			// is capped. For example, original x 10 and width 50 (right edge 60), min width 20,
			// dragged to x 55 width 5, give width 20 and x 40.
			if (rect.width < min.width)
			{
				rect.width = min.width;
				if (rect.x > original.right() - min.width)
				{
					rect.x = original.right() - min.width;
				}
			}
			if (rect.height < min.height)
			{
				rect.height = min.height;
				if (rect.y > original.bottom() - min.height)
				{
					rect.y = original.bottom() - min.height;
				}
			}
		}
		// Inside a widget container the origin may not go negative.
		if (child.getParent() instanceof WidgetContainerEditPart)
		{
			if (rect.x < 0)
			{
				rect.x = 0;
			}
			if (rect.y < 0)
			{
				rect.y = 0;
			}
		}

		return getConstraintFor(rect);
	}

	/**
	 * This implementation of {@link XYLayoutEditPolicy#createChangeConstraintCommand(ChangeBoundsRequest, EditPart, Object)}
	 * will also resize the children of the given host if the host's size changes.
	 * 
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#createChangeConstraintCommand(org.eclipse.gef.requests.ChangeBoundsRequest,
	 *      org.eclipse.gef.EditPart, java.lang.Object)
	 */
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint)
	{
		// Only containers and masters pass their size change on to their children.
		if (child instanceof WidgetContainerEditPart || child instanceof MasterEditPart)
		{
			IFigure hostFigure = ((GraphicalEditPart) child).getFigure();
			Rectangle oldBounds = (Rectangle) constraint;
			Rectangle newBounds = hostFigure.getBounds();
			// The delta is the new constraint size minus the current figure size; for example,
			// constraint width 200 and figure width 150 give +50 for the children.
			int sizeDeltaWidth = oldBounds.width - newBounds.width;
			int sizeDeltaHeight = oldBounds.height - newBounds.height;
			if ((sizeDeltaWidth != 0) || (sizeDeltaHeight != 0))
			{
				// The children's request is sent to the container part itself, whose own layout
				// policy builds the child commands. It copies the user's gesture flags, and its
				// delta is scaled to absolute coordinates like a real request.
				List children = child.getChildren();
				ChangeBoundsRequest childResize = new ChangeBoundsRequest("resize children");
				childResize.setEditParts(children);
				PrecisionDimension sizeDelta = new PrecisionDimension(sizeDeltaWidth, sizeDeltaHeight);
				hostFigure.translateToAbsolute(sizeDelta);
				childResize.setSizeDelta(sizeDelta);
				childResize.setLocation(request.getLocation());
				childResize.setResizeDirection(request.getResizeDirection());
				childResize.setCenteredResize(request.isCenteredResize());
				childResize.setConstrainedResize(request.isConstrainedResize());
				CompoundCommand compoundCmd = new CompoundCommand();
				compoundCmd.add(super.createChangeConstraintCommand(request, child, constraint));
				compoundCmd.add(child.getCommand(childResize));
				// unwrap yields a plain command when the compound holds a single entry.
				return compoundCmd.unwrap();
			}
		}
		return super.createChangeConstraintCommand(request, child, constraint);
	}

	protected Command getResizeChildrenCommand(ChangeBoundsRequest request)
	{
		// A resize of exactly one arrow bypasses the usual minimum clamping so that the arrow can
		// flip.
		if (isArrowResize(request))
		{
			return createArrowResizeCommand(request);
		}
		return super.getResizeChildrenCommand(request);
	}

	private Command createArrowResizeCommand(ChangeBoundsRequest request)
	{
		CompoundCommand command = new CompoundCommand();
		command.setLabel("Move");
		// Only the first part is used, because isArrowResize guarantees there is exactly one.
		GraphicalEditPart part = (GraphicalEditPart) request.getEditParts().get(0);
		Rectangle rect = (Rectangle) translateToModelConstraint(getArrowConstraint(request, part));
		Dimension min = getMinimumSizeFor(part);

		boolean invertB = false;
		boolean invertR = false;

		// A negative width means the dragged handle crossed the opposite edge. Beyond the minimum,
		// the rectangle is mirrored to the left: x 100 with width -40 and min width 10 becomes x
		// 60 with width 40, and both flip markers are set. Within the minimum, only the sign is
		// dropped and x stays.
		if (rect.width < 0)
		{
			if (rect.width < -min.width)
			{
				rect.translate(rect.width, 0);
				rect.setSize(-rect.width, rect.height);
				invertB = !invertB;
				invertR = true;
			}
			else
			{
				rect.setSize(-rect.width, rect.height);
			}
		}

		// A height flip toggles invertB again, so crossing both edges leaves the direction
		// unchanged, since the diagonal keeps its slope; only a horizontal flip swaps the ends
		// left to right.
		if (rect.height < 0)
		{
			if (rect.height < -min.height)
			{
				rect.translate(0, rect.height);
				rect.setSize(rect.width, -rect.height);
				invertB = !invertB;
			}
			else
			{
				rect.setSize(rect.width, -rect.height);
			}
		}

		if (rect.width < min.width)
		{
			rect.width = min.width;
		}

		if (rect.height < min.height)
		{
			rect.height = min.height;
		}

		if (part.getParent() instanceof WidgetContainerEditPart)
		{
			if (rect.x < 0)
			{
				rect.x = 0;
			}
			if (rect.y < 0)
			{
				rect.y = 0;
			}
		}

		// When the model only adapts to Arrow, the request-based overload is used. A plain Arrow
		// model goes through the two-argument overload, which applies the -1 and Move/Resize
		// rules.
		Arrow arrow = (Arrow) WidgetUtils.adapt(part.getModel(), Arrow.class);
		if (arrow != part.getModel())
		{
			command.add(createChangeConstraintCommand(request, part, rect));
		}
		else
		{
			command.add(createChangeConstraintCommand(part, rect));
		}

		// With exactly one axis flipped, the diagonal changes slope, so the direction toggles: TOP
		// becomes BOTTOM and any other value becomes TOP.
		if (invertB)
		{
			Position par = (arrow.getDirection() == Position.TOP) ? Position.BOTTOM : Position.TOP;
			command.add(new SetValueCommand(arrow, ModelPackage.Literals.ARROW__DIRECTION, par));
		}

		// The left and right flags are negated only when exactly one of them is set, so an arrow
		// marked on both sides or on neither is left alone.
		if (invertR)
		{
			if (arrow.isLeft() != arrow.isRight())
			{
				command.add(new SetValueCommand(arrow, ModelPackage.Literals.ARROW__LEFT, !arrow.isLeft()));
				command.add(new SetValueCommand(arrow, ModelPackage.Literals.ARROW__RIGHT, !arrow.isRight()));
			}
		}

		return command;
	}

	private Object getArrowConstraint(ChangeBoundsRequest request, GraphicalEditPart part)
	{
		// Unlike getConstraintFor, this applies the request's raw transformation with no minimum,
		// so width or height can come out negative, which createArrowResizeCommand relies on.
		Rectangle rect = new PrecisionRectangle(part.getFigure().getBounds());

		part.getFigure().translateToAbsolute(rect);
		rect = request.getTransformedRectangle(rect);
		part.getFigure().translateToRelative(rect);
		rect.translate(getLayoutOrigin().getNegated());
		return getConstraintFor(rect);
	}

	private boolean isArrowResize(ChangeBoundsRequest request)
	{
		if (request.getEditParts().size() != 1)
		{
			return false;
		}
		return WidgetUtils.adapt(((EditPart) request.getEditParts().get(0)).getModel(), Arrow.class) != null;
	}

	private boolean isArrowCreate(CreateRequest request)
	{
		// An arrow is recognised either by the requested EClass or by a new object that adapts to
		// Arrow.
		return request.getNewObjectType() == ModelPackage.Literals.ARROW
				|| WidgetUtils.adapt(request.getNewObject(), Arrow.class) != null;
	}

	@Override
	protected IFigure createSizeOnDropFeedback(CreateRequest createRequest)
	{
		if (isArrowCreate(createRequest))
		{
			return createArrowDropFeedback();
		}
		else
		{
			return super.createSizeOnDropFeedback(createRequest);
		}
	}

	private IFigure createArrowDropFeedback()
	{
		// A one-pixel black line replaces the default drop rectangle, and addFeedback places it on
		// the feedback layer.
		Polyline figure = new Polyline();
		figure.setLineWidth(1);
		figure.setForegroundColor(ColorConstants.black);
		addFeedback(figure);
		return figure;
	}

	@Override
	protected void showSizeOnDropFeedback(CreateRequest createRequest)
	{
		if (isArrowCreate(createRequest))
		{
			showArrowDropFeedback(createRequest);
		}
		else
		{
			super.showSizeOnDropFeedback(createRequest);
		}
	}

	private void showArrowDropFeedback(CreateRequest request)
	{
		// The copies keep the request's own location and size unchanged by the translations below.
		Point p = new Point(request.getLocation().getCopy());
		Dimension d = request.getSize().getCopy();

		// rect, in host-relative coordinates, decides the orientation, while p and d are moved
		// into the feedback figure's coordinates for drawing.
		Rectangle rect = new Rectangle(p, d);
		getHostFigure().translateToRelative(rect);

		Polyline feedback = (Polyline) getSizeOnDropFeedback(request);
		feedback.translateToRelative(p);
		feedback.translateToRelative(d);

		Rectangle feedbackBounds = new Rectangle(p, d);
		feedbackBounds.expand(getCreationFeedbackOffset(request));

		PointList pointList = new PointList(2);
		// Vertical bounds draw the left edge and horizontal bounds the top edge. Otherwise a
		// down-right or up-left drag, or one with no recorded locations, draws top-left to
		// bottom-right, and any other drag draws bottom-left to top-right.
		if (BoundsOrientation.isVertical(rect))
		{
			pointList.addPoint(feedbackBounds.getTopLeft());
			pointList.addPoint(feedbackBounds.getBottomLeft());
		}
		else if (BoundsOrientation.isHorizontal(rect))
		{
			pointList.addPoint(feedbackBounds.getTopLeft());
			pointList.addPoint(feedbackBounds.getTopRight());
		}
		else if (DragDirectionUtil.isDiagonalDrag(request))
		{
			pointList.addPoint(feedbackBounds.getTopLeft());
			pointList.addPoint(feedbackBounds.getBottomRight());
		}
		else
		{
			pointList.addPoint(feedbackBounds.getBottomLeft());
			pointList.addPoint(feedbackBounds.getTopRight());
		}
		feedback.setPoints(pointList);
	}
}
