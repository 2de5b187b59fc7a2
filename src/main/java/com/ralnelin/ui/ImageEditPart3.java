/*
 * Icon widget edit part whose figure is always a new CircleFigure, with text, icon, position and
 * alignment handled by IconWidgetEditPart.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public class ImageEditPart3 extends IconWidgetEditPart {
  
  protected CircleFigure updateVisibility() {
    return new CircleFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }
}
