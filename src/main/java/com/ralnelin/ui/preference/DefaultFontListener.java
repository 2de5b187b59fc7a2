/*
 * On a button press, resets the screen editor preference page's font to the default from
 * FontLabels and asks the page to refresh its font label.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.ui.editors.screen.FontLabels;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultFontListener extends SelectionAdapter {

	final ScreenEditorPreferencePage page;

	DefaultFontListener(ScreenEditorPreferencePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.font = FontLabels.getDefaultFont();
		page.updateFontLabel();
	}
}
