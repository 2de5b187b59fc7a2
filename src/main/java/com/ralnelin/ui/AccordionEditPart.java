/*
 * Edit part for an accordion widget. The widget text is parsed into an outline tree, and a
 * MenuFigure shows it with the model's selection index highlighted. The last parsed tree is kept,
 * so getItems can return its texts without parsing again.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Accordion;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

/**
 * Accordion edit part.
 * 
 */
public class AccordionEditPart extends WidgetEditPart implements ItemsProvider {

	/**
	 * Null until setFigureText first runs; until then getItems returns null.
	 */
	private OutlineTree accordionModel;

	protected MenuFigure updateVisibility() {
		return new MenuFigure(this);
	}

	@Override
	protected void refreshAdditional() {
		refreshBorder();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION) {
			refreshBorder();
			// A new selection can change the figure's size, so the size is recomputed after the
			// highlight is updated.
			updateFigureSize();
		} else
			super.notifyChanged(notification);
	}

	private void refreshBorder() {
		((MenuFigure) getFigure()).setSelectedIndex(((Accordion) getModelObject()).getSelection());
	}

	@Override
	protected void setFigureText(String text) {
		OutlineTree accordionModel = OutlineTree.parse(text, TextContext.OTHER, this, null);
		ensureItemsLocalized(accordionModel);
		// The field is assigned only after the items are normalized, so getItems and the figure
		// see the same tree.
		this.accordionModel = accordionModel;
		updateItems(accordionModel.texts);
		((MenuFigure) getFigure()).setModel(this.accordionModel);
	}

	/**
	 * If at least one node's item starts with a style, every item that does not is passed through
	 * normalizeLeadingSpace so the items line up; if none do, all are left as parsed. The first
	 * loop stops at the first styled node.
	 */
	private void ensureItemsLocalized(OutlineTree accordionModel2) {
		OutlineNode[] nodes = accordionModel2.nodes;
		boolean localized = false;
		for (int i = 0; i < nodes.length && !localized; i++) {
			localized = nodes[i].item.startsWithStyle();
		}
		if (localized) {
			for (int i = 0; i < nodes.length; i++) {
				if (!nodes[i].item.startsWithStyle())
					nodes[i].item = TextFactory.normalizeLeadingSpace(nodes[i].item);
			}
		}
	}

	@Override
	public String[] getItems() {
		return accordionModel == null ? null : accordionModel.texts;
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
