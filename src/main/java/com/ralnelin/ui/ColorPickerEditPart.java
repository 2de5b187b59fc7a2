/*
 * Edit part for a color picker that only chooses its figure: a ColorPickerFigure without a skin,
 * otherwise a SelectablePlainFigure.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorPicker;

import org.eclipse.draw2d.IFigure;

public class ColorPickerEditPart extends WidgetEditPart {

  protected SelectableFigure updateVisibility() {
    if (((ColorPicker) getWidget()).getSkin() == null) {
      return new ColorPickerFigure(this);
    }
    return new SelectablePlainFigure(this);
  }
    
  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }
}
