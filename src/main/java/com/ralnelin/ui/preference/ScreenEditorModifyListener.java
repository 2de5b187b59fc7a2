/*
 * Runs the screen editor page's grid size validation after each text change in the field it
 * listens to.
 */
package com.ralnelin.ui.preference;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ScreenEditorModifyListener implements ModifyListener {

	final ScreenEditorPreferencePage page;

	ScreenEditorModifyListener(ScreenEditorPreferencePage page) {
		this.page = page;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		page.validateGridSize();
	}
}
