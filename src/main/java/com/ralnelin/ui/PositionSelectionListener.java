/*
 * Radio-item listener for the curly brace section. On selection it stores its position as the
 * pending choice and, if that differs from the model's current position, marks the section dirty
 * and commits it.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PositionSelectionListener extends SelectionAdapter {
	final Position position;
	final CurlyBracePositionSection section;

	PositionSelectionListener(CurlyBracePositionSection section,
			Position position) {
		this.section = section;
		this.position = position;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		this.section.selectedPosition = this.position;
		if (this.section.selectedPosition != this.section.currentPosition) {
			this.section.markDirty();
			this.section.commit(false);
		}
	}
}
