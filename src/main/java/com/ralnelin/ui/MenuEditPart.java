/*
 * Edit part for a menu widget, drawn as a TabBarFigure when the model has no skin and a
 * ButtonBarFigure otherwise. The text is split on commas into items, and each is parsed as styled
 * menu text. The model's selection index and its sized, rotated icon are pushed into the figure,
 * and the resource manager holds the icon until the next icon replaces it.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.Menu;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.ItemsProvider;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.DeviceResourceException;

/**
 * Menu edit part.
 * 
 */
public class MenuEditPart extends WidgetEditPart implements ItemsProvider {

	/**
	 * Descriptor of the icon currently taken from the resource manager, kept so it can be
	 * destroyed on replacement; null when none is held.
	 */
	private ResourceDescriptor iconImage;

	protected StyledItemsFigure updateVisibility() {
		// The skin is read only when the figure is created, so this method alone does not swap the
		// figure on a later skin change.
		if (((Menu) getModelObject()).getSkin() == null) {
			return new TabBarFigure(this);
		} else {
			return new ButtonBarFigure(this);
		}
	}

	@Override
	protected void refreshAdditional() {
		super.refreshAdditional();

		disposeForegroundColor();
		refreshBorder();
	}

	@Override
	protected void setFigureText(String text) {
		// For example "File,Edit,View" gives three items. The raw strings go to updateItems and
		// the figure, and the styled forms go to the figure only.
		String[] items = TextSplitter.splitCsv(text); 
		updateItems(items);
		
		StyledText2[] styledItems = new StyledText2[items.length];
		for (int i = 0; i < styledItems.length; i++) {
			styledItems[i] = TextFactory.parseStyledText(items[i], TextContext.MENU, this);
		}
		((StyledItemsFigure) getFigure()).setItems(items, styledItems);
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION)
			disposeForegroundColor();
		else if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON) {
			refreshBorder();
		} else if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON_ROTATION) {
			refreshBorder();
		} else
			super.notifyChanged(notification);
	}

	private void refreshBorder() {
		ResourceDescriptor iconDescriptor = null;
		IconDesc iconDesc = ((Menu) getModelObject()).getIcon();
		if (iconDesc != null) {
			iconDescriptor = ScreenUtils.getSizedIcon(this, iconDesc);
		}
		if (iconDescriptor != null) {
			int angle = ((Menu) getModelObject()).getIconRotation().getValue();
			// A zero rotation leaves the sized descriptor as is.
			if (angle != 0) {
				iconDescriptor = iconDescriptor.rotate(angle);
			}
		}

		Drawable item = null;
		if (iconDescriptor != null) {
			try {
				item = (Drawable) getResourceManager().create(iconDescriptor);
			} catch (DeviceResourceException e) {
				UIPlugin.logError(e);
				// A failed icon creation is logged and treated as no icon, so nothing is recorded
				// for later destruction.
				iconDescriptor = null;
			}
		}

		((StyledItemsFigure) getFigure()).setFontStyle(item);

		// Releasing the previous icon after creating the new one keeps an unchanged descriptor's
		// reference count above zero and keeps the figure from holding a released image.
		disposeBackgroundColor();
		iconImage = iconDescriptor;
		updateFigureSize();
	}

	/**
	 * Despite its name, this releases the held icon descriptor.
	 */
	private void disposeBackgroundColor() {
		if (iconImage != null) {
			getResourceManager().destroy(iconImage);
			iconImage = null;
		}
	}

	/**
	 * Despite its name, this applies the model's selection index to the figure.
	 */
	private void disposeForegroundColor() {
		((StyledItemsFigure) getFigure()).setSelectedIndex(((Menu) getModelObject()).getSelection());
	}
	
	public String[] getItems() {
		return ((StyledItemsFigure) getFigure()).getItems();
	}
	
	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
