/*
 * Radio-item listener that stores its fixed LineStyle as the section's pending style, committing
 * only when that differs from the style loaded at refresh.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LineStyle;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LineStyleSelectListener extends SelectionAdapter {
	final LineStyle style;
	final LineStyleSection owner;

	LineStyleSelectListener(LineStyleSection owner, LineStyle style) {
		this.owner = owner;
		this.style = style;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.pendingLineStyle = style;
		// The pending style is stored before this check, so choosing the current style again just
		// resets pending to it without a commit.
		if (owner.pendingLineStyle != owner.lineStyle) {
			owner.markDirty();
			owner.commit(false);
		}
	}

}
