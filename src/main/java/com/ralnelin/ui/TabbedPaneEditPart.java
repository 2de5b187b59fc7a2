/*
 * Connects a TabbedPane model to a figure chosen by its skin: a null skin gets a TabFigure and any
 * other skin a LabelStripFigure. createFigure builds the figure once. refreshAdditional then
 * pushes the selection and position to it. notifyChanged re-pushes only the property that changed
 * and hands every other notification to WidgetEditPart. The widget text is split into rows of
 * comma separated labels, and each label is parsed into styled text. The flat label list is
 * reported through updateItems and also handed to the figure, which getItems later reads back.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.TabbedPane;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class TabbedPaneEditPart extends WidgetEditPart implements ItemsProvider {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected PositionableFigure updateVisibility() {
		TabbedPane widget = (TabbedPane) getWidget();
		if (widget.getSkin() == null) {
			return new TabFigure(this);
		} else {
			return new LabelStripFigure(this);
		}
	}

	/**
	 * set other properties
	 */
	@Override
	protected void refreshAdditional() {
		disposeBackgroundColor();
		refreshBorder();
	}

	/**
	 * override to delegate
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Selection and position are handled here and never passed to super. A position change is
		// followed by updateFigureSize, so the figure's size is recomputed with the new position.
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION) {
			disposeBackgroundColor();
		} else if (notification.getFeature() == ModelPackage.Literals.TABBED_PANE__POSITION) {
			refreshBorder();
			updateFigureSize();
		} else {
			super.notifyChanged(notification);
		}
	}

	private void refreshBorder() {
		((PositionableFigure) getFigure()).setPosition(((TabbedPane) getWidget()).getPosition());
	}

	/**
	 * Passes the model's selection value to the figure's setRotation.
	 */
	private void disposeBackgroundColor() {
		((PositionableFigure) getFigure()).setRotation(((TabbedPane) getWidget()).getSelection());
	}

	/**
	 * Splits the text into lines and comma separated tab labels.
	 */
	@Override
	protected void setFigureText(String text) {
		String[] rows = TextSplitter.splitLines(text);

		// The capacity assumes about five labels per row; both lists grow past that if needed.
		List values = new ArrayList(rows.length * 5);
		List items = new ArrayList(rows.length * 5);
		for (int i = 0; i < rows.length; i++) {
			String[] labels = TextSplitter.splitCsv(rows[i]);
			for (int j = 0; j < labels.length; j++) {
				items.add(labels[j]);
				// values and items stay index-aligned because the labels of all rows are flattened
				// in order. For example, rows "A,B" and "C" give three tabs: A, B, C.
				values.add(TextFactory.parseText(labels[j], TabbedPaneEditPart.this));
			}
		}
		StyledText2[] texts = (StyledText2[]) values.toArray(new StyledText2[values.size()]);
		String[] tabLabels = (String[]) items.toArray(new String[items.size()]);
		super.updateItems(tabLabels);
		((PositionableFigure) getFigure()).setItems(tabLabels, texts);
	}

	public String[] getItems() {
		return ((PositionableFigure) getFigure()).getItems();
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
