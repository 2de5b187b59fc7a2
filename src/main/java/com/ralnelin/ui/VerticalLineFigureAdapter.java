/*
 * An SvgFigure vertical line with no behavior beyond its constructor.
 */
package com.ralnelin.ui;

public class VerticalLineFigureAdapter extends SvgFigure implements MarkerFigure2 {

	public VerticalLineFigureAdapter(ResourceEditPart owner) {
		super(owner);
	}

}
