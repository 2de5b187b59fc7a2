/*
 * Passes selection events from the anchor toggle buttons to AnchorsDialog.onAnchorClicked, but
 * ignores them while the dialog's updating flag is set.
 */
package com.ralnelin.ui.editors.screen.actions;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class AnchorSelectionListener implements Listener {

	private final AnchorsDialog dialog;

	AnchorSelectionListener(AnchorsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		if (dialog.updating) {
			return;
		}
		dialog.onAnchorClicked((Button) event.widget);
	}

}
