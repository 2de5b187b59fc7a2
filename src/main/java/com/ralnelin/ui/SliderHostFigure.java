/*
 * An SvgFigure tagged as ResizableFigure, adding nothing beyond its constructor.
 */
package com.ralnelin.ui;

public class SliderHostFigure extends SvgFigure implements ResizableFigure {

	public SliderHostFigure(ResourceEditPart owner) {
		super(owner);
	}

}
