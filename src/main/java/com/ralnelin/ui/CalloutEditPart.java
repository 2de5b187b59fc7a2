/*
 * Edit part for a callout that uses a CircleLabelFigure without a skin and a LabelIconFigure with
 * one. The widget text, parsed with TextFactory.parseText, becomes the figure's icon content.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Callout;

import org.eclipse.draw2d.IFigure;

public class CalloutEditPart extends WidgetEditPart {

  protected IconFigure updateVisibility() {
    if (((Callout) getWidget()).getSkin() == null) {
      return new CircleLabelFigure(this);
    }
    return new LabelIconFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }

  @Override
  protected void setFigureText(String text) {
    ((IconFigure) getFigure()).setIcon(TextFactory.parseText(text, this));
  }
}
