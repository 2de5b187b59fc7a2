/*
 * Connects a Tooltip model to a PlacedTextFigure chosen by its skin: TooltipFigure for a null skin
 * and PositionedTextFigure otherwise. Text alignment and tooltip position are applied at creation.
 * On notification, each is reapplied and followed by updateFigureSize, while other notifications
 * go to WidgetEditPart. The text is parsed into paragraphs, whose items are reported through
 * updateItems before the figure receives them.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Tooltip;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class TooltipEditPart extends WidgetEditPart {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected PlacedTextFigure updateVisibility() {
		Tooltip widget = (Tooltip) getWidget();
		if (widget.getSkin() == null) {
			return new TooltipFigure(this);
		} else {
			return new PositionedTextFigure(this);
		}
	}

	/**
	 * set other properties
	 */
	@Override
	protected void refreshAdditional() {
		refreshBorder();
		disposeBackgroundColor();
	}

	/**
	 * override to delegate
	 */
	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT) {
			refreshBorder();
			updateFigureSize();
		} else if (notification.getFeature() == ModelPackage.Literals.TOOLTIP__POSITION) {
			disposeBackgroundColor();
			updateFigureSize();
		} else {
			super.notifyChanged(notification);
		}
	}

	private void refreshBorder() {
		((PlacedTextFigure) getFigure()).setAlignment(((Tooltip) getWidget()).getTextAlignment());
	}

	private void disposeBackgroundColor() {
		((PlacedTextFigure) getFigure()).setPosition(((Tooltip) getWidget()).getPosition());
	}

	/**
	 * Parses the text into paragraphs.
	 */
	@Override
	protected void setFigureText(String text) {
		// A null text is parsed as the empty string.
		ParagraphText font = TextFactory.parseParagraphs(text == null ? "" : text, this);
		updateItems(font.getItems());
		((PlacedTextFigure) getFigure()).setTextStyle(font);
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}

}
