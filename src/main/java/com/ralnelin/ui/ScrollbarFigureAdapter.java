/*
 * An SvgFigure scroll bar whose setEnabledState ignores the flag it is given.
 */
package com.ralnelin.ui;

public class ScrollbarFigureAdapter extends SvgFigure implements ToggleableFigure {

	public ScrollbarFigureAdapter(ResourceEditPart owner) {
		super(owner);
	}

	public void setEnabledState(boolean enable) {
	}
}
