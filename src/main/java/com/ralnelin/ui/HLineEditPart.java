/*
 * Edit part for a horizontal line that only selects its figure: SeparatorFigure without a skin,
 * PlainLabelFigure with one.
 */
package com.ralnelin.ui;

import com.ralnelin.model.HLine;

import org.eclipse.draw2d.IFigure;

public class HLineEditPart extends WidgetEditPart {

  protected HoverableFigure updateVisibility() {
    if (((HLine) getWidget()).getSkin() == null) {
      return new SeparatorFigure(this);
    }
    return new PlainLabelFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }
}
