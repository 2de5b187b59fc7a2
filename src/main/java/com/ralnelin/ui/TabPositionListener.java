/*
 * Records the clicked tab position as pending in TabsSection and commits only when it differs from
 * the position read at the last refresh, so clicking the already shown position runs no command.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TabPositionListener extends SelectionAdapter {
	final TabsSection section;
	final Position position;

	TabPositionListener(TabsSection section, Position position) {
		super();
		this.section = section;
		this.position = position;
	}

	public void widgetSelected(final SelectionEvent e) {
		section.pendingPosition = position;
		if (section.pendingPosition != section.currentPosition) {
			section.markDirty();
			section.commit(false);
		}
	}
}
