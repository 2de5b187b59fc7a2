/*
 * Edit part for a cover flow that only selects its figure: CoverFlowFigure when the widget has no
 * skin, CoverFlowPlainFigure when it does.
 */
package com.ralnelin.ui;

import com.ralnelin.model.CoverFlow;

import org.eclipse.draw2d.IFigure;

public class CoverFlowEditPart extends WidgetEditPart {

  protected CoverFlowMarker updateVisibility() {
    if (((CoverFlow) getWidget()).getSkin() == null) {
      return new CoverFlowFigure(this);
    }
    return new CoverFlowPlainFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }
}
