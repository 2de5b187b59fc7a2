package com.ralnelin.ui;

/**
 * A splitter for tables or grids.
 */
public class SplitterFigureAdapter extends SvgFigure implements DecorFigure {

	/**
	 * Rendering comes entirely from SvgFigure. Only the owner is passed on.
	 */
	public SplitterFigureAdapter(ResourceEditPart owner) {
		super(owner);
	}

}
