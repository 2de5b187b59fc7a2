/*
 * Edit part for a horizontal scrollbar that only selects its figure: ScrollbarFigure without a
 * skin, ScrollbarHostFigure with one.
 */
package com.ralnelin.ui;

import com.ralnelin.model.HScrollbar;

import org.eclipse.draw2d.IFigure;

public class HScrollbarEditPart extends WidgetEditPart {

  protected FocusableFigure updateVisibility() {
    if (((HScrollbar) getWidget()).getSkin() == null) {
      return new ScrollbarFigure(this);
    }
    return new ScrollbarHostFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }
}
