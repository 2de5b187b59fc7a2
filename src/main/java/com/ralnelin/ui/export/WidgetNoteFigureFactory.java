/*
 * Creates note figures whose box is the widget's measured size at origin 0,0, so each handle sits
 * at the top-right of that area within the base figure.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.HandleTool;
import com.ralnelin.ui.NoteElement;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

public class WidgetNoteFigureFactory implements HandleTool {
	
	protected WidgetNoteFigureFactory() {}

	public NoteElement createNoteFigure(IFigure base, Widget w) {
		Rectangle bounds = new Rectangle(0, 0, w.getMeasuredWidth(), w.getMeasuredHeight());
		return new WidgetNoteFigure(base, bounds, w);
	}
	
}
