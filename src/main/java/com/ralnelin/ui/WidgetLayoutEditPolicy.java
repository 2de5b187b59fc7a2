package com.ralnelin.ui;

import com.ralnelin.model.Arrow;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.editors.screen.WidgetNames;

import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * 特定于{@link Widget}的布局EditPolicy
 * Creates, clones and resizes widgets according to their resize mode.
 */
public class WidgetLayoutEditPolicy extends ArrowLayoutEditPolicy {

	/** Size-on-drop feedback helper */
	private ResizeFeedbackHelper resizeFeedback;

	/** @inheritDoc */
	protected Command getCreateCommand(CreateRequest request) {
		// A missing new object yields an unexecutable command, so the drop is refused rather than
		// silently ignored.
		Widget newObject = (Widget) request.getNewObject();
		if (newObject == null) {
			return UnexecutableCommand.INSTANCE;
		}

		WidgetContainer model = (WidgetContainer) getHost().getModel();
		// The add always comes first. Location, size and arrow commands are chained after it, run
		// in order and undo in reverse.
		Command command = new AddToListCommand(model, newObject, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS);
		// Without a location, no position or size command is added; arrow adjustments still apply.
		if (request.getLocation() != null) {
			// user specified a position
			Rectangle constraint = (Rectangle) getConstraintFor(request);

			Widget child = null;
			if (newObject instanceof Master) {
				child = WidgetUtils.getSingleWidget((Master) newObject);
			}

			// Only both sizes at -1 counts as "no size given". If just one is -1, it is raised to
			// the minimum below.
			if ((constraint.width == -1 && constraint.height == -1) || (newObject instanceof Master && (child == null))) {
				// don't resize if no size is specified, constraint size is
				// (-1,-1), or we're looking at a master without a single widget
				// child
				command = command.chain(new SetLocationCommand(newObject, constraint.x, constraint.y));
			} else {
				// make sure the width/height are at least the minimum size
				// we'd normally get with no size specified
				Dimension min = TextMetrics.DEFAULT_SIZE;
				// A drag smaller than TextMetrics.DEFAULT_SIZE, say 5x5, grows to that default
				// size in each short dimension.
				if (constraint.width < min.width)
					constraint.width = min.width;
				if (constraint.height < min.height)
					constraint.height = min.height;

				// For a master with a single child, the child is resized to the same constraint
				// before the master.
				if (child != null)
					command = command.chain(new ResizeCommand(child, constraint));
				command = command.chain(new ResizeCommand(newObject, constraint));
			}

		}

		// arrows take their direction from the drag
		Arrow arrow = (Arrow) WidgetUtils.adapt(newObject, Arrow.class);
		if (arrow != null) {
			// Diagonal drags give TOP, all others BOTTOM. A command is chained only when the
			// direction actually changes.
			Position desired = DragDirectionUtil.isDiagonalDrag(request) ? Position.TOP : Position.BOTTOM;
			if (arrow.getDirection() != desired) {
				command = command.chain(new SetValueCommand(arrow, ModelPackage.Literals.ARROW__DIRECTION, desired));
			}

			// Only one-sided arrows are mirrored. Flipping both flags swaps the side to match the
			// horizontal drag direction.
			if (arrow.isLeft() != arrow.isRight()) {
				boolean draggingRight = DragDirectionUtil.isDraggingRight(request);
				boolean needsChange = (arrow.isLeft() && draggingRight) || (arrow.isRight() && !draggingRight);
				if (needsChange) {
					command = command.chain(new SetValueCommand(arrow, ModelPackage.Literals.ARROW__LEFT, !arrow
							.isLeft()));
					command = command.chain(new SetValueCommand(arrow, ModelPackage.Literals.ARROW__RIGHT, !arrow
							.isRight()));
				}
			}
		}

		command.setLabel("Add " + WidgetNames.getDefaultName(newObject));
		return command;
	}

	/** {@inheritDoc} */
	protected Command getCloneCommand(ChangeBoundsRequest request) {
		CompoundCommand compound = new CompoundCommand();
		List clonables = CopyableWidgets.filterCopyable(request.getEditParts());
		for (int i = 0; i < clonables.size(); i++) {
			GraphicalEditPart child = (GraphicalEditPart) clonables.get(i);
			Widget widget = (Widget) child.getModel();
			Rectangle boundsToClone = (Rectangle) getConstraintForClone(child, request);
			// -1 means automatic size; the clone keeps it automatic instead of freezing the
			// current size.
			if (widget.getWidth() == -1) {
				boundsToClone.width = -1; // don't clone to a fixed size
			}
			if (widget.getHeight() == -1) {
				boundsToClone.height = -1; // don't clone to a fixed size
			}
			compound.add(new CloneWidgetCommand((Widget) child.getModel(), boundsToClone));
		}
		// One part gives its single command; several stay wrapped in the compound.
		Command command = compound.unwrap();
		String label = "Clone";
		// The widget name is added to the label only when exactly one part is cloned.
		if (clonables.size() == 1) {
			Widget widget = (Widget) ((EditPart) clonables.get(0)).getModel();
			label += (" " + WidgetNames.getDefaultName(widget));
		}
		command.setLabel(label);
		return command;
	}

	/**
	 * 在为特定{@code child}建立选中Policy是，我们针对可以影响其Children的特定图片类型进行检查。
	 * {@inheritDoc}
	 */
	protected EditPolicy createChildEditPolicy(EditPart child) {
		// Lock is checked first, so a locked arrow gets the locked policy, not the arrow one.
		Widget widget = (Widget) child.getModel();
		if (widget.isLocked()) {
			// locked widgets get a locked edit policy.
			return new LockedWidgetEditPolicy();
		}

		// Otherwise look at the mode to determine which edit policy to install.

		// Arrows get their own selection policy.
		Arrow arrow = (Arrow) WidgetUtils.adapt(widget, Arrow.class);
		if (arrow != null) {
			return new ArrowSelectionEditPolicy();
		}

		// 其他则依照Resize Mode确定相应EditPolicy
		switch (WidgetUtils.getResizeMode2(widget).getValue()) {
		case 0:
			WidgetResizableEditPolicy none = new WidgetResizableEditPolicy();
			none.setResizeDirections(PositionConstants.NONE);
			return none;

		case 1:
			WidgetResizableEditPolicy horizontal = new WidgetResizableEditPolicy();
			horizontal.setResizeDirections(PositionConstants.EAST_WEST);
			return horizontal;

		case 2:
			WidgetResizableEditPolicy vertical = new WidgetResizableEditPolicy();
			vertical.setResizeDirections(PositionConstants.NORTH_SOUTH);
			return vertical;

		case 3:
			// Directions stay at the default, which createSelectionHandles treats as all eight.
			return new WidgetResizableEditPolicy();

		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void activate() {
		// -1: no fixed resize direction; the direction is set per
		// CreateRequest in showSizeOnDropFeedback.
		resizeFeedback = new ResizeFeedbackHelper(this, -1);
		super.activate();
	}

	/**
	 * {@inheritDoc}
	 */
	public void deactivate() {
		if (resizeFeedback != null)
			resizeFeedback.eraseFeedback();
		super.deactivate();
	}

	/**
	 * Displays initial feedback as the tool is dragged.
	 * 
	 * @param request
	 *            A CreateRequest.
	 */
	protected void showSizeOnDropFeedback(CreateRequest request) {
		// Directions are chosen per new object because one policy shows feedback for every
		// creation tool; -1 means unrestricted.
		ResizeMode resizeMode = WidgetUtils.getResizeMode2(((Widget) request.getNewObject()));
		if (resizeMode == ResizeMode.HORIZONTAL_LITERAL) {
			resizeFeedback.setResizeDirections(PositionConstants.EAST_WEST);
		} else if (resizeMode == ResizeMode.VERTICAL_LITERAL) {
			resizeFeedback.setResizeDirections(PositionConstants.NORTH_SOUTH);
		} else if (resizeMode == ResizeMode.NONE_LITERAL) {
			resizeFeedback.setResizeDirections(PositionConstants.NONE);
		} else {
			resizeFeedback.setResizeDirections(-1);
		}
		super.showSizeOnDropFeedback(request);
		// The helper's feedback is drawn after super's size-on-drop feedback.
		resizeFeedback.showFeedback(request);
	}

	/**
	 * 消除显示初始反馈
	 * {@inheritDoc}
	 */
	protected void eraseSizeOnDropFeedback(Request request) {
		resizeFeedback.eraseFeedback();
		super.eraseSizeOnDropFeedback(request);
	}

	/**
	 * Re-applies the child's edit policy.
	 */
	public void refreshChild(EditPart child) {
		// Rebuilding the child policy lets a changed lock state or resize mode take effect.
		undecorateChild(child);
		decorateChild(child);
	}

}
