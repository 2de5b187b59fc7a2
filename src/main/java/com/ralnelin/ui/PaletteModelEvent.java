/*
 * Event for PaletteModel listeners that carries the model as its source and an int kind.
 */
package com.ralnelin.ui;

import java.util.EventObject;

/**
 * Change of a {@link PaletteModel}; the type is 0 after a reload, 1 when the selected node
 * changed and 2 when the filter changed.
 */
public class PaletteModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * One of 0, 1 or 2 as listed above; the constructor does not check the range.
	 */
	private final int type;

	public PaletteModelEvent(PaletteModel source, int type) {
		super(source);
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
