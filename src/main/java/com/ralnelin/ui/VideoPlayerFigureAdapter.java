/*
 * An SvgFigure video player with no behavior beyond its constructor.
 */
package com.ralnelin.ui;

public class VideoPlayerFigureAdapter extends SvgFigure implements BorderFigure {

	public VideoPlayerFigureAdapter(ResourceEditPart owner) {
		super(owner);
	}
}
