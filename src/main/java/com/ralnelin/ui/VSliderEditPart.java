/*
 * Connects a VSlider model to a SpacerFigure that createFigure builds once: a null skin gives a
 * SliderFigure2 and any other skin a SliderFigureAdapter.
 */
package com.ralnelin.ui;

import com.ralnelin.model.VSlider;

import org.eclipse.draw2d.IFigure;

public class VSliderEditPart extends WidgetEditPart {

	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected SpacerFigure updateVisibility() {
		VSlider widget = (VSlider) getWidget();
		if (widget.getSkin() == null) {
			return new SliderFigure2(this);
		} else {
			return new SliderFigureAdapter(this);
		}
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
