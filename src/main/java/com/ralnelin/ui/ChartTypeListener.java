/*
 * Radio-item listener that records its chart type as the section's pending selection. When that
 * type differs from the model's current type, it marks the section dirty and commits.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ChartType;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChartTypeListener extends SelectionAdapter {
	final ChartType type;
	final ChartTypeSection editor;

	ChartTypeListener(ChartTypeSection editor, ChartType type) {
		this.editor = editor;
		this.type = type;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		this.editor.selectedType = this.type;
		if (this.editor.selectedType != this.editor.currentType) {
			this.editor.markDirty();
			this.editor.commit(false);
		}
	}
}
