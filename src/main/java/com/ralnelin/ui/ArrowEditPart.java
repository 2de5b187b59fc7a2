/*
 * Edit part for an arrow widget. Three model properties each drive one figure setting: left sets
 * the start arrow, right the end arrow, and direction the figure's direction. All three are
 * applied on a full refresh, and only the matching one on a notification. The text becomes a
 * styled label.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Arrow;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.emf.common.notify.Notification;

/**
 * Arrow edit part.
 * 
 */
public class ArrowEditPart extends WidgetEditPart {

	protected ArrowLabelFigure updateVisibility() {
		return new ArrowLabelFigure(this);
	}

	@Override
	protected void refreshAdditional() {
		refreshBorder();
		// Despite its name, this call sets the end arrow; nothing is disposed.
		disposeBackgroundColor();
		// Despite its name, this call applies the direction.
		disposeForegroundColor();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.ARROW__LEFT) {
			refreshBorder();
		} else if (notification.getFeature() == ModelPackage.Literals.ARROW__RIGHT) {
			disposeBackgroundColor();
		} else if (notification.getFeature() == ModelPackage.Literals.ARROW__DIRECTION)
			disposeForegroundColor();
		else
			super.notifyChanged(notification);
	}

	private void refreshBorder() {
		((ArrowLabelFigure) getFigure()).setStartArrow(((Arrow) getModelObject()).isLeft());
	}

	private void disposeBackgroundColor() {
		((ArrowLabelFigure) getFigure()).setEndArrow(((Arrow) getModelObject()).isRight());
	}

	private void disposeForegroundColor() {
		Position direction = ((Arrow) getModelObject()).getDirection();
		// TOP or LEFT maps to PositionConstants.TOP. RIGHT, BOTTOM or a null direction maps to
		// BOTTOM.
		boolean startArrow = direction == Position.TOP || direction == Position.LEFT;
		((ArrowLabelFigure) getFigure()).setDirection(startArrow ? PositionConstants.TOP : PositionConstants.BOTTOM);
	}

	@Override
	protected void setFigureText(String text) {
		((ArrowLabelFigure) getFigure()).setLabel(TextFactory.parseStyledText(text, TextContext.OTHER, this));
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
