/*
 * An SvgFigure tagged as HoverableFigure, adding nothing beyond its constructor.
 */
package com.ralnelin.ui;

public class PlainLabelFigure extends SvgFigure implements HoverableFigure {

	public PlainLabelFigure(ResourceEditPart owner) {
		super(owner);
	}

}
