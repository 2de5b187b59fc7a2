/*
 * An SvgFigure slider with no behavior beyond its constructor.
 */
package com.ralnelin.ui;

public class SliderFigureAdapter extends SvgFigure implements SpacerFigure {

	public SliderFigureAdapter(ResourceEditPart owner) {
		super(owner);
	}

}
