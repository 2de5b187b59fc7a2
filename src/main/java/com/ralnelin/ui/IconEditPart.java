/*
 * Icon changes flow through refreshIcon, which refreshAdditional calls on every refresh and
 * notifyChanged calls when the icon or its rotation changes; every other notification goes to the
 * superclass. refreshIcon builds a sized, optionally rotated descriptor, creates the image through
 * the part's resource manager and keeps the descriptor in iconImage so the next refresh can
 * release it.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.DeviceResourceException;

/**
 * Icon widget: only the icon, sized by the icon size and rotated by the icon rotation.
 */
public class IconEditPart extends WidgetEditPart {

	/**
	 * Descriptor of the icon this part created for the figure, or null; destroyed when replaced.
	 */
	private ResourceDescriptor iconImage;

	@Override
	protected IFigure createFigure() {
		return new IconOnlyFigure(this);
	}

	@Override
	protected void refreshAdditional() {
		refreshIcon();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON
				|| notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON_ROTATION) {
			refreshIcon();
		} else {
			super.notifyChanged(notification);
		}
	}

	@Override
	public void deactivate() {
		// The figure's icon belongs to the resource manager that super.deactivate disposes.
		iconImage = null;
		super.deactivate();
	}

	/**
	 * The new icon is created and set before the old one is destroyed, as in IconWidgetEditPart.
	 */
	private void refreshIcon() {
		IconSupport widget = (IconSupport) getWidget();
		ResourceDescriptor newDesc = null;
		IconDesc desc = widget.getIcon();
		if (desc != null) {
			newDesc = ScreenUtils.getSizedIcon(this, desc);
		}
		if (newDesc != null) {
			// Rotation 0 keeps the sized descriptor; any other value wraps it in a rotated one.
			int degrees = widget.getIconRotation().getValue();
			if (degrees != 0) {
				newDesc = newDesc.rotate(degrees);
			}
		}
		Drawable icon = null;
		if (newDesc != null) {
			try {
				icon = (Drawable) getResourceManager().create(newDesc);
			} catch (DeviceResourceException e) {
				UIPlugin.logError(e);
				// On failure the descriptor is dropped, so the figure shows no icon and the failed
				// descriptor is never handed to destroy later.
				newDesc = null;
			}
		}
		((IconLabelFigure) getFigure()).setIcon(icon);
		// Releasing the old image only after setIcon keeps the figure from ever holding an image
		// the manager has already destroyed.
		if (iconImage != null) {
			getResourceManager().destroy(iconImage);
		}
		iconImage = newDesc;
		// The figure size follows the icon, so it is recomputed after every change, including when
		// the icon was removed.
		updateFigureSize();
	}

	/**
	 * Icon label figure without text.
	 */
	static class IconOnlyFigure extends IconLabelFigure {

		IconOnlyFigure(ResourceEditPart owner) {
			super(owner);
		}

		@Override
		public void setText(String text) {
			// an icon widget shows no text
		}
	}
}
