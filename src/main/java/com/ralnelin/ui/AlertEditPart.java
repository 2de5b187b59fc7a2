/*
 * Edit part for an alert widget. The first line of the text is the title, the second the message,
 * and every further line holds comma-separated button labels. The model's icon is sized, rotated
 * and created through the resource manager, and the previous icon is released afterwards.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Alert;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.ItemsProvider;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.DeviceResourceException;

/**
 * Alert edit part.
 * 
 */
public class AlertEditPart extends WidgetEditPart implements ItemsProvider {

	/**
	 * Descriptor of the icon currently taken from the resource manager. It is kept only so that
	 * icon can be destroyed when replaced; null when no icon is held.
	 */
	private ResourceDescriptor iconImage;

	protected AlertFigure updateVisibility() {
		return new AlertFigure(this);
	}

	@Override
	protected void refreshAdditional() {
		super.refreshAdditional();

		refreshBorder();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON) {
			refreshBorder();
		} else if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON_ROTATION) {
			refreshBorder();
		} else
			super.notifyChanged(notification);
	}

	private void refreshBorder() {
		ResourceDescriptor iconDescriptor = null;
		IconDesc iconDesc = ((Alert) getModelObject()).getIcon();
		if (iconDesc != null) {
			iconDescriptor = ScreenUtils.getSizedIcon(this, iconDesc);
		}
		if (iconDescriptor != null) {
			// A rotation of zero skips rotate and keeps the sized descriptor.
			int angle = ((Alert) getModelObject()).getIconRotation().getValue();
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
				// On failure the error is logged and the descriptor is cleared, so the figure gets
				// a null icon and nothing is destroyed for it later.
				iconDescriptor = null;
			}
		}

		AlertFigure alertFigure = (AlertFigure) getFigure();
		alertFigure.setIcon(item);

		// The old icon is released only after the new one has been created and set. An unchanged
		// descriptor therefore never has its reference count reach zero in between, and the figure
		// is not left holding a released image.
		disposeBackgroundColor();
		iconImage = iconDescriptor;
		updateFigureSize();
	}

	private void disposeBackgroundColor() {
		if (iconImage != null) {
			getResourceManager().destroy(iconImage);
			iconImage = null;
		}
	}

	@Override
	protected void setFigureText(String text) {
		// Example: "Title\nBody\nOK, Cancel" gives title "Title", message "Body" and buttons OK
		// and Cancel. Missing title or message lines become empty text.
		String[] lines = TextSplitter.splitLines(text);

		StyledText2 title = TextFactory.parseStyledText((lines.length > 0) ? lines[0] : "", TextContext.TITLE, this);
		StyledText2 message = TextFactory.parseStyledText((lines.length > 1) ? lines[1] : "", TextContext.OTHER, this);

		String[] items2;
		StyledText2[] buttons;
		if (lines.length > 2) {
			List<String> items = new ArrayList<String>();
			for (int i = 2; i < lines.length; i++) {
				String[] split = TextSplitter.splitCsv(lines[i]);
				for (int j = 0; j < split.length; j++) {
					// Blank CSV entries are dropped, so "OK,,Cancel" still yields two buttons.
					if (!StringUtil.isBlankText(split[j]))
						items.add(split[j]);
				}
			}
			items2 = items.toArray(new String[items.size()]);

			buttons = new StyledText2[items2.length];
			for (int i = 0; i < items2.length; i++) {
				buttons[i] = TextFactory.parseStyledText(items2[i], TextContext.BUTTON, this);
			}
		} else {
			items2 = new String[0];
			buttons = new StyledText2[0];
		}
		// The raw button strings, not the styled ones, are reported as this widget's items.
		updateItems(items2);

		AlertFigure alertFigure = (AlertFigure) getFigure();
		alertFigure.setButtons(title, message, buttons, items2);
	}

	@Override
	public String[] getItems() {
		// Items are read back from the figure, which received them in setFigureText.
		return ((AlertFigure) getFigure()).getItems();
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
