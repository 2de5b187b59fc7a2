/*
 * Receives a PaletteModelEvent each time a PaletteModel fires a change.
 */
package com.ralnelin.ui;

public interface PaletteChangeListener {

	public void onModelChanged(PaletteModelEvent e);

}
