/*
 * Menu action that creates a MockupsGalleryOpener and opens it when run, and reports any exception
 * through UIPlugin's error dialog with a fixed message.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.MockupsGalleryOpener;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.action.Action;

public class AddMockupAssetsAction extends Action {
	
	public AddMockupAssetsAction() {
		setText("Add Assets from Mockups Gallery...");
	}
	
	@Override
	public void run() {
		try {
			MockupsGalleryOpener opener = new MockupsGalleryOpener();
			opener.open();
		}
		catch (Exception e) {
			UIPlugin.showErrorWithMessage("Failed to open Mockups Gallery", e);
		}
	}
}
