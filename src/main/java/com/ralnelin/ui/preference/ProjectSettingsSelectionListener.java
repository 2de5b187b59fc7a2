/*
 * Button handler that starts the project settings page's folder browsing whenever the button is
 * selected, ignoring the event's details.
 */
package com.ralnelin.ui.preference;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ProjectSettingsSelectionListener extends SelectionAdapter {

	final ProjectSettingsPropertyPage page;

	ProjectSettingsSelectionListener(ProjectSettingsPropertyPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		page.browseFolder();
	}
}
