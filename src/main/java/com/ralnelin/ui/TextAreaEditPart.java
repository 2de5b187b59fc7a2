/*
 * Connects a TextArea model to an AlignedTextFigure chosen by its skin: IconLabelFigure3 for a
 * null skin and WrappingTextFigure otherwise. Text alignment and line height each have a handler
 * that updates the figure and then resizes it. The line height comes from FontLabels and is also
 * reapplied before each font refresh. The text is parsed into paragraphs, whose items are reported
 * through updateItems before the figure receives the styled result.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.TextArea;
import com.ralnelin.ui.editors.screen.FontLabels;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class TextAreaEditPart extends WidgetEditPart {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected AlignedTextFigure updateVisibility() {
		TextArea widget = (TextArea) getWidget();
		if (widget.getSkin() == null) {
			return new IconLabelFigure3(this);
		} else {
			return new WrappingTextFigure(this);
		}
	}

	/**
	 * set other properties
	 */
	@Override
	protected void refreshAdditional() {
		refreshBorder();
	}

	/**
	 * override to delegate
	 */
	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT) {
			refreshBorder();
		} else if (notification.getFeature() == ModelPackage.Literals.LINE_HEIGHT_SUPPORT__LINE_HEIGHT) {
			disposeBackgroundColor();
		} else {
			super.notifyChanged(notification);
		}
	}

	private void refreshBorder() {
		((AlignedTextFigure) getFigure()).setAlignment(((TextArea) getWidget()).getTextAlignment());
		updateFigureSize();
	}

	private void disposeBackgroundColor() {
		((AlignedTextFigure) getFigure()).setRotation(FontLabels.getLineHeight(this));
		updateFigureSize();
	}

	/**
	 * the line height is updated together with the font
	 */
	@Override
	protected void refreshFont() {
		((AlignedTextFigure) getFigure()).setRotation(FontLabels.getLineHeight(this));
		super.refreshFont();
	}

	/**
	 * Parses the text into paragraphs.
	 */
	@Override
	protected void setFigureText(String text) {
		// A null text is parsed as the empty string.
		ParagraphText font = TextFactory.parseParagraphs(text == null ? "" : text, this);
		updateItems(font.getItems());
		((AlignedTextFigure) getFigure()).setTextStyle(font);
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
