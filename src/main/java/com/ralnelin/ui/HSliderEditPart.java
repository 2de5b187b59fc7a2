/*
 * Edit part for a horizontal slider that only selects its figure: SliderFigure without a skin,
 * SliderHostFigure with one.
 */
package com.ralnelin.ui;

import com.ralnelin.model.HSlider;

import org.eclipse.draw2d.IFigure;

public class HSliderEditPart extends WidgetEditPart {

  protected ResizableFigure updateVisibility() {
    if (((HSlider) getWidget()).getSkin() == null) {
      return new SliderFigure(this);
    }
    return new SliderHostFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }
}
