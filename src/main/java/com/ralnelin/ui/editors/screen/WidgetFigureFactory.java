/*
 * Supplies note overlays for the HandleTool contract. Each NoteOverlayFigure sits over the given
 * widget figure and spans the widget's measured width and height from the origin.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.HandleTool;
import com.ralnelin.ui.NoteElement;
import com.ralnelin.ui.NoteOverlayFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

class WidgetFigureFactory implements HandleTool {

  final ScreenEditor editor;

  WidgetFigureFactory(ScreenEditor editor) {
    this.editor = editor;
  }

  public NoteElement createNoteFigure(IFigure widgetFigure, Widget widget) {
    Rectangle rect = new Rectangle(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
    return new NoteOverlayFigure(widgetFigure, rect, widget);
  }
}
