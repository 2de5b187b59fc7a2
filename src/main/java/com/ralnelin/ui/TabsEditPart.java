/*
 * Connects a Tabs model to a ChoiceFigure chosen by its skin: TabBarFigure2 for a null skin and
 * LabelListFigure otherwise. The selection is pushed at creation and on selection notifications;
 * all other notifications go to WidgetEditPart. The text is a single comma separated list. Its
 * labels are reported through updateItems and parsed into styled texts, and both arrays go to the
 * figure, which getItems reads back.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Tabs;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class TabsEditPart extends WidgetEditPart implements ItemsProvider {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected ChoiceFigure updateVisibility() {
		Tabs model = (Tabs) getWidget();
		if (model.getSkin() == null) {
			return new TabBarFigure2(this);
		} else {
			return new LabelListFigure(this);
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
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION) {
			refreshBorder();
		} else {
			super.notifyChanged(notification);
		}
	}

	private void refreshBorder() {
		((ChoiceFigure) getFigure()).setSelectedIndex(((Tabs) getWidget()).getSelection());
	}

	/**
	 * Splits the text into comma separated tab labels.
	 */
	@Override
	protected void setFigureText(String text) {
		String[] labels = TextSplitter.splitCsv(text);
		updateItems(labels);
		StyledText2[] texts = new StyledText2[labels.length];

		// texts[i] is parsed from labels[i], keeping both arrays the same length and order. For
		// example, "Home,News" gives two tabs.
		for (int i = 0; i < texts.length; i++) {
			texts[i] = TextFactory.parseText(labels[i], this);
		}
		((ChoiceFigure) getFigure()).setItems(labels, texts);
	}

	public String[] getItems() {
		return ((ChoiceFigure) getFigure()).getItems();
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
