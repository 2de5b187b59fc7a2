/*
 * Edit part for a date field that uses TextDateField without a skin and LabelFigure with one. The
 * widget text is parsed as input-field styled text and set as the figure's icon.
 */
package com.ralnelin.ui;

import com.ralnelin.model.DateField;

import org.eclipse.draw2d.IFigure;

public class DateFieldEditPart extends WidgetEditPart {

  protected ImageFigure updateVisibility() {
    if (((DateField) getWidget()).getSkin() == null) {
      return new TextDateField(this);
    }
    return new LabelFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }

  @Override
  protected void setFigureText(String text) {
    ((ImageFigure) getFigure()).setIcon(TextFactory.parseStyledText(text,
        TextContext.INPUT_FIELD, this));
  }
}
