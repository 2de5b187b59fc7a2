/*
 * An SvgFigure tagged as DraggableFigure, adding nothing beyond its constructor.
 */
package com.ralnelin.ui;

public class SplitterHostFigure extends SvgFigure implements DraggableFigure {

	public SplitterHostFigure(ResourceEditPart owner) {
		super(owner);
	}

}
