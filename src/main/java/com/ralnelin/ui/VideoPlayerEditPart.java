/*
 * Connects a VideoPlayer model to a BorderFigure that createFigure builds once: a null skin gives
 * a VideoPlayerFigure and any other skin a VideoPlayerFigureAdapter.
 */
package com.ralnelin.ui;

import com.ralnelin.model.VideoPlayer;

import org.eclipse.draw2d.IFigure;

public class VideoPlayerEditPart extends WidgetEditPart {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected BorderFigure updateVisibility() {
		VideoPlayer widget = (VideoPlayer) getWidget();
		if (widget.getSkin() == null) {
			return new VideoPlayerFigure(this);
		} else {
			return new VideoPlayerFigureAdapter(this);
		}
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}

}
