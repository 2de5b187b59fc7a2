/*
 * Preference listener that ignores every property change except those whose key
 * PreferenceKeyRegistry recognizes, and for those asks its EditorRefresher to refresh all open
 * screen editors.
 */
package com.ralnelin.ui;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

class EditorRefreshListener implements IPropertyChangeListener {

	final EditorRefresher refresher;

	EditorRefreshListener(EditorRefresher refresher) {
		this.refresher = refresher;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (PreferenceKeyRegistry.isKnownKey(event.getProperty())) {
			refresher.refreshScreenEditors();
		}
	}

}
