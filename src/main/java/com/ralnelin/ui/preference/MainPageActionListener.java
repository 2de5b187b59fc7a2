/*
 * Button handler for the main preference page that calls RegistrationCheck.showNag on every
 * selection event, ignoring the event's details.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.ui.RegistrationCheck;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainPageActionListener extends SelectionAdapter {

	final MainPreferencePage page;

	MainPageActionListener(MainPreferencePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		RegistrationCheck.showNag();
	}
}
