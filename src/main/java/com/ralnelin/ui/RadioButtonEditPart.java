/*
 * Edit part for a radio button, drawn as a RadioButtonFigure without a skin and a ToggleFigure2
 * otherwise. The model's selected flag sets the figure's checked state on a full refresh and on
 * each change to that flag. The text is parsed with TextFactory.parseText and passed to setData.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.RadioButton;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

/**
 * Radio button edit part.
 * 
 */
public class RadioButtonEditPart extends WidgetEditPart {

	protected CheckableFigure updateVisibility() {
		if (((RadioButton) getModelObject()).getSkin() == null) {
			return new RadioButtonFigure(this);
		} else {
			return new ToggleFigure2(this);
		}
	}

	@Override
	protected void refreshAdditional() {
		refreshBorder();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.BOOLEAN_SELECTION_SUPPORT__SELECTED)
			refreshBorder();
		else
			super.notifyChanged(notification);
	}

	private void refreshBorder() {
		((CheckableFigure) getFigure()).setChecked(((RadioButton) getModelObject()).isSelected());
	}

	@Override
	protected void setFigureText(String text) {
		((CheckableFigure) getFigure()).setData(TextFactory.parseText(text, this));
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
