package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Passes widget selection to the owning LocationPanel's browse method.
 */
class RunExportListener extends SelectionAdapter {
	final LocationPanel owner;

	RunExportListener(LocationPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.browse();
	}

}
