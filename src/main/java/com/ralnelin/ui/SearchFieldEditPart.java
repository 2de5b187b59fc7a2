/*
 * Edit part for a SearchField model: a SearchField2 figure when its skin is null, otherwise a
 * ContentLabel. Both are ModelBindable, which setFigureText's cast relies on, and both get the
 * text parsed as input-field styled text.
 */
package com.ralnelin.ui;

import com.ralnelin.model.SearchField;

import org.eclipse.draw2d.IFigure;

public class SearchFieldEditPart extends WidgetEditPart
{
  protected ModelBindable updateVisibility()
  {
    if (((SearchField)getModelObject()).getSkin() == null) {
      return new SearchField2(this);
    }
    return new ContentLabel(this);
  }

  @Override
  protected void setFigureText(String text)
  {
    ((ModelBindable)getFigure()).setData(TextFactory.parseStyledText(text, TextContext.INPUT_FIELD, this));
  }

  @Override
  protected IFigure createFigure()
  {
    return updateVisibility();
  }
}
