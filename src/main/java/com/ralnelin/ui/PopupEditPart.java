/*
 * Edit part for a popup menu widget. Each line of the text is an item: the first comma-separated
 * field is the label and the second, if present, the accelerator. The model's selection index is
 * highlighted in the MenuFigure2. Example: "Open,Ctrl+O\nClose" gives labels Open and Close, with
 * accelerators Ctrl+O and null.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Popup;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

/**
 * Popup edit part.
 * 
 */
public class PopupEditPart extends WidgetEditPart implements ItemsProvider {

	protected MenuFigure2 updateVisibility() {
		return new MenuFigure2(this);
	}

	@Override
	protected void refreshAdditional() {
		refreshBorder();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION)
			refreshBorder();
		else
			super.notifyChanged(notification);
	}

	private void refreshBorder() {
		((MenuFigure2) getFigure()).setSelectedIndex(((Popup) getModelObject()).getSelection());
	}

	@Override
	protected void setFigureText(String text) {
		String[] items2 = TextSplitter.splitLines(text);
		// Whole lines, accelerators included, are reported as the items.
		updateItems(items2);
		
		StyledText2[] texts = new StyledText2[items2.length];
		StyledText2[] accels = new StyledText2[items2.length];
		for (int i = 0; i < texts.length; i++) {
			String[] item = TextSplitter.splitCsv(items2[i]);
			// Labels get their leading space normalized; accelerators are only parsed.
			texts[i] = TextFactory.normalizeLeadingSpace(TextFactory.parseStyledText(item[0], TextContext.POPUP_TEXT, this));
			if (item.length > 1)
				accels[i] = TextFactory.parseStyledText(item[1], TextContext.POPUP_ACCEL, this);
		}
		((MenuFigure2) getFigure()).setItems(items2, texts, accels);
	}

	@Override
	public String[] getItems() {
		// Items are read back as the figure's labels rather than the raw lines given to
		// updateItems.
		return ((MenuFigure2) getFigure()).getLabels();
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
