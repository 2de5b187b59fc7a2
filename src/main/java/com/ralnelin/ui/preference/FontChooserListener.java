/*
 * On a button press, opens a font chooser over the active shell, preset to the page's current
 * font, and stores the chosen font back on the page.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.model.ScreenFont;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.FontChooserDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FontChooserListener extends SelectionAdapter {

	final ScreenEditorPreferencePage page;

	FontChooserListener(ScreenEditorPreferencePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		FontChooserDialog dialog = new FontChooserDialog(UIPlugin.getActiveShell2());
		dialog.setTitle("Change Font");
		dialog.setFont(page.font);
		ScreenFont font = dialog.chooseFont();
		// A null result leaves the page's font and label unchanged.
		if (font != null) {
			page.font = font;
			page.updateFontLabel();
		}
	}
}
