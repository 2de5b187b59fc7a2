/*
 * Revalidates the assets folder on the project settings page after every text change in the field
 * it is attached to.
 */
package com.ralnelin.ui.preference;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ProjectSettingsModifyListener implements ModifyListener {

	final ProjectSettingsPropertyPage page;

	ProjectSettingsModifyListener(ProjectSettingsPropertyPage page) {
		this.page = page;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		page.validateAssetsFolder();
	}
}
