/*
 * Connects a VScrollbar model to a ToggleableFigure that createFigure builds once: a null skin
 * gives a ScrollbarFigure2 and any other skin a ScrollbarFigureAdapter.
 */
package com.ralnelin.ui;

import com.ralnelin.model.VScrollbar;

import org.eclipse.draw2d.IFigure;

public class VScrollbarEditPart extends WidgetEditPart {
	
	/*
	 * Creates the figure matching the widget's skin.
	 */
	protected ToggleableFigure updateVisibility() {
		VScrollbar widget = (VScrollbar) getWidget();
		if (widget.getSkin() == null) {
			return new ScrollbarFigure2(this);
		} else {
			return new ScrollbarFigureAdapter(this);
		}
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
