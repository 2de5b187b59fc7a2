/*
 * Connects a VButtonBar model to a ChoiceTextFigure chosen by its skin: ListFigure2 for a null
 * skin and TextListFigure otherwise. Selection and text alignment are applied at creation and
 * again on their notifications, without resizing; other notifications go to WidgetEditPart. The
 * text holds one button per line. The lines are reported through updateItems, each is parsed as
 * BUTTON styled text, and both arrays go to the figure, which getItems reads back.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.VButtonBar;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class VButtonBarEditPart extends WidgetEditPart implements ItemsProvider {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected ChoiceTextFigure updateVisibility() {
		VButtonBar widget = (VButtonBar) getWidget();
		if (widget.getSkin() == null) {
			return new ListFigure2(this);
		} else {
			return new TextListFigure(this);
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
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION) {
			refreshBorder();
		} else if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT) {
			disposeBackgroundColor();
		} else {
			super.notifyChanged(notification);
		}
	}

	private void refreshBorder() {
		((ChoiceTextFigure) getFigure()).setSelectedIndex((((VButtonBar) getWidget()).getSelection()));
	}

	private void disposeBackgroundColor() {
		((ChoiceTextFigure) getFigure()).setAlignment(((VButtonBar) getWidget()).getTextAlignment());
	}

	/**
	 * Splits the text into one button per line.
	 */
	@Override
	protected void setFigureText(String text) {
		String[] rows = TextSplitter.splitLines(text);
		updateItems(rows);
		StyledText2[] texts = new StyledText2[rows.length];
		// texts[i] matches rows[i]. For example, "OK" and "Cancel" on two lines give two buttons
		// in that order.
		for (int i = 0; i < texts.length; i++) {
			StyledText2 buttonText = TextFactory.parseStyledText(rows[i], TextContext.BUTTON,this);
			texts[i] = buttonText;
		}
		((ChoiceTextFigure) getFigure()).setItems(rows, texts);
	}

	public String[] getItems() {
		return ((ChoiceTextFigure) getFigure()).getItems();
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
