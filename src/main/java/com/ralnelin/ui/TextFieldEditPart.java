/*
 * Connects a TextField model to a LabelFigure2 chosen by its skin: AlignedLabelFigure2 for a null
 * skin and CellTextFigure otherwise. Text alignment is applied at creation and on alignment
 * notifications, without a resize; all other notifications go to WidgetEditPart. The text is
 * parsed as INPUT_FIELD styled text and set as the figure's value, without calling updateItems.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.TextField;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class TextFieldEditPart extends WidgetEditPart {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected LabelFigure2 updateVisibility() {
		TextField widget = (TextField) getWidget();
		if (widget.getSkin() == null) {
			return new AlignedLabelFigure2(this);
		} else {
			return new CellTextFigure(this);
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
		} else {
			super.notifyChanged(notification);
		}
	}

	private void refreshBorder() {
		((LabelFigure2) getFigure()).setAlignment(((TextField) getWidget()).getTextAlignment());
	}

	/**
	 * parse the text and set it on the figure
	 */
	@Override
	protected void setFigureText(String text) {
		((LabelFigure2) getFigure()).setValue(TextFactory.parseStyledText(text, TextContext.INPUT_FIELD, this));
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
