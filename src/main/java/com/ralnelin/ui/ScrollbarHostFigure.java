/*
 * An SvgFigure tagged as FocusableFigure, adding nothing beyond its constructor.
 */
package com.ralnelin.ui;

public class ScrollbarHostFigure extends SvgFigure implements FocusableFigure {

	public ScrollbarHostFigure(ResourceEditPart owner) {
		super(owner);
	}

}
