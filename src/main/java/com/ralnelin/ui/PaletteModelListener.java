/*
 * Forwards every project change to its PaletteModel's reload and ignores the event's contents.
 */
package com.ralnelin.ui;

class PaletteModelListener implements AssetChangeListener {

	final PaletteModel model;

	PaletteModelListener(PaletteModel model) {
		this.model = model;
	}

	public void onChanged(ProjectEvent e) {
		model.reload();

	}

}
