/*
 * Shows a label widget with an optional icon in the screen editor. notifyChanged routes icon, icon
 * rotation, icon position, text alignment and rotation changes to one helper each. Each helper
 * pushes that model value to the LabelWithIconFigure and updates the widget size, and
 * refreshAdditional runs all of them. The iconImage field holds the icon resource so it can be
 * released when replaced.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.Label;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.DeviceResourceException;

/**
 * GEF edit part for {@link Label} model object.
 * 
 */
public class LabelEditPart extends WidgetEditPart {
	/** Icon resource currently in use. */
	private ResourceDescriptor iconImage;

	protected LabelWithIconFigure buildFigure() {
		return new LabelWithIconFigure(this);
	}

	/**
	 * Pushes every label property to the figure; each step also updates the widget size.
	 */
	@Override
	protected void refreshAdditional() {
		disposeForegroundColor();
		refreshBorder();
		disposeBackgroundColor();
		disposeBorderColor();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON) {
			refreshBorder();
		} else if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON_ROTATION) {
			refreshBorder();
		} else if (notification.getFeature() == ModelPackage.Literals.ICON_POSITION_SUPPORT__ICON_POSITION) {
			disposeBackgroundColor();
		} else if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT) {
			disposeForegroundColor();
		} else if (notification.getFeature() == ModelPackage.Literals.ROTATION_SUPPORT__ROTATION) {
			disposeBorderColor();
		} else {
			super.notifyChanged(notification);
		}
	}

	/**
	 * Resolves the sized icon, rotates it when the rotation value is non-zero and gives its
	 * painter to the figure; a null or failing icon clears the painter. The old resource is
	 * destroyed only after the new one is created, so an equal icon is not freed and recreated in
	 * between.
	 */
	private void refreshBorder() {
		ResourceDescriptor newIconImage = null;
		IconDesc source = ((Label) getWidget()).getIcon();
		if (source != null) {
			newIconImage = ScreenUtils.getSizedIcon(this, source);
		}
		if (newIconImage != null) {
			// A value of 0 means no rotation, so the sized icon is used unchanged.
			int flag = ((Label) getWidget()).getIconRotation().getValue();
			if (flag != 0) {
				newIconImage = newIconImage.rotate(flag);
			}
		}
		Drawable icon = null;
		if (newIconImage != null) {
			try {
				icon = (Drawable) getResourceManager().create(newIconImage);
			} catch (DeviceResourceException e) {
				UIPlugin.logError(e);
				// Dropping the descriptor keeps it out of iconImage, so a resource that was never
				// created is never destroyed.
				newIconImage = null;
			}
		}
		((LabelWithIconFigure) getFigure()).setIconPainter(icon);
		if (iconImage != null) {
			getResourceManager().destroy(iconImage);
		}
		iconImage = newIconImage;
		updateFigureSize();
	}

	private void disposeBackgroundColor() {
		((LabelWithIconFigure) getFigure()).setPosition(((Label) getWidget()).getIconPosition());
		updateFigureSize();
	}

	private void disposeForegroundColor() {
		((LabelWithIconFigure) getFigure()).setAlignment(((Label) getWidget()).getTextAlignment());
		updateFigureSize();
	}

	private void disposeBorderColor() {
		((LabelWithIconFigure) getFigure()).setRotation(((Label) getWidget()).getRotation().getValue());
		// Invalidating drops the figure's cached layout so the new rotation counts when the size
		// is updated.
		getFigure().invalidate();
		updateFigureSize();
	}

	/**
	 * Parses the text into styled content and reports its items before the figure shows it.
	 */
	@Override
	protected void setFigureText(String text) {
		StyledText2 content = TextFactory.parseText(text, this);
		updateItems(content.getItems());
		((LabelWithIconFigure) getFigure()).setValue(content);
	}

	@Override
	protected IFigure createFigure() {
		return buildFigure();
	}
}
