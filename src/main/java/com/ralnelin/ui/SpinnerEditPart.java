/*
 * Edit part for a Spinner model: a DropDownFigure when its skin is null, otherwise an
 * SvgTextFigure. Both are ValueBindable and get the text parsed as input-field styled text.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Spinner;

import org.eclipse.draw2d.IFigure;

public class SpinnerEditPart extends WidgetEditPart
{
  protected ValueBindable updateVisibility()
  {
    if (((Spinner)getModelObject()).getSkin() == null) {
      return new DropDownFigure(this);
    }
    return new SvgTextFigure(this);
  }

  @Override
  protected void setFigureText(String text)
  {
    ((ValueBindable)getFigure()).setData(TextFactory.parseStyledText(text, TextContext.INPUT_FIELD, this));
  }

  @Override
  protected IFigure createFigure()
  {
    return updateVisibility();
  }
}
