/*
 * Edit part for a cross-out mark that only selects its figure: CrossOutFigure without a skin,
 * CrossOutPlainFigure with one.
 */
package com.ralnelin.ui;

import com.ralnelin.model.CrossOut;

import org.eclipse.draw2d.IFigure;

public class CrossOutEditPart extends WidgetEditPart {

  protected CrossOutMarker updateVisibility() {
    if (((CrossOut) getWidget()).getSkin() == null) {
      return new CrossOutFigure(this);
    }
    return new CrossOutPlainFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }
}
