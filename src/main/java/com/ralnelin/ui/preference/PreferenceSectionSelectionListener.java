/*
 * Forwards every selection event from a widget to its PreferenceSection by calling
 * selectionChanged, passing nothing from the event itself.
 */
package com.ralnelin.ui.preference;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PreferenceSectionSelectionListener extends SelectionAdapter {

	final PreferenceSection section;

	PreferenceSectionSelectionListener(PreferenceSection section) {
		this.section = section;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		section.selectionChanged();
	}
}
