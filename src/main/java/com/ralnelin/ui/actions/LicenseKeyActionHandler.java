/*
 * Opens the preference dialog on one page, parented to the active shell, with the filter array
 * limiting the dialog to that single page, and returns null.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class LicenseKeyActionHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		String pageId = "com.ralnelin.ui.preference.main";
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UIPlugin.getActiveShell2(), pageId, new String[] { pageId }, null);
		dialog.open();
		return null;
	}

}
