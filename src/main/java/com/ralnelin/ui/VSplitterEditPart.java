/*
 * Connects a VSplitter model to a DecorFigure that createFigure builds once: a null skin gives a
 * SplitterFigure2 and any other skin a SplitterFigureAdapter.
 */
package com.ralnelin.ui;

import com.ralnelin.model.VSplitter;

import org.eclipse.draw2d.IFigure;

public class VSplitterEditPart extends WidgetEditPart {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected DecorFigure updateVisibility() {
		VSplitter widget = (VSplitter) getWidget();
		if (widget.getSkin() == null) {
			return new SplitterFigure2(this);
		} else {
			return new SplitterFigureAdapter(this);
		}
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}

}
