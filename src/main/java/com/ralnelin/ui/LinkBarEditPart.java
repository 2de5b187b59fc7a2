/*
 * Shows a link bar widget as a row of selectable text items. setFigureText splits the text as
 * comma-separated values, parses each into styled text and passes both arrays to the figure.
 * refreshBorder mirrors the model's selection index, and getItems reads the items back from the
 * figure.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LinkBar;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

/**
 * LinkBar edit part.
 * 
 */
public class LinkBarEditPart extends WidgetEditPart implements ItemsProvider {
	/**
	 * Without a skin a MultiLabelFigure is used, otherwise a MultiLabelPanel; the choice is made
	 * when the figure is created.
	 */
	protected SelectableItemsFigure buildFigure() {
		if (((LinkBar) getWidget()).getSkin() == null) {
			return new MultiLabelFigure(this);
		} else {
			return new MultiLabelPanel(this);
		}
	}

	@Override
	protected void setFigureText(String text) {
		String[] items = TextSplitter.splitCsv(text);
		updateItems(items);
		// Plain and styled arrays share indices, so item i is shown with styledItems[i].
		StyledText2[] styledItems = new StyledText2[items.length];
		for (int i = 0; i < styledItems.length; ++i) {
			styledItems[i] = TextFactory.parseText(items[i], this);
		}
		((SelectableItemsFigure) getFigure()).setItems(items, styledItems);
	}

	@Override
	protected void refreshAdditional() {
		refreshBorder();
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Only selection changes are handled here; everything else goes to the superclass.
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION) {
			refreshBorder();
		} else {
			super.notifyChanged(notification);
		}
	}

	private void refreshBorder() {
		int selection = ((LinkBar) getWidget()).getSelection();
		((SelectableItemsFigure) getFigure()).setSelectedIndex(selection);
	}

	public String[] getItems() {
		return ((SelectableItemsFigure) getFigure()).getItems();
	}

	@Override
	protected IFigure createFigure() {
		return buildFigure();
	}
}
