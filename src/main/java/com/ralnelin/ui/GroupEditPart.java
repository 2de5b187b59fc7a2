/*
 * Edit part for a group that uses GroupFigure without a skin and ToggleLabelFigure with one. The
 * widget text is parsed as title-styled text and set as the figure's icon.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Group;

import org.eclipse.draw2d.IFigure;

public class GroupEditPart extends WidgetEditPart {

  protected ImageHolderFigure updateVisibility() {
    if (((Group) getWidget()).getSkin() == null) {
      return new GroupFigure(this);
    }
    return new ToggleLabelFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }

  @Override
  protected void setFigureText(String text) {
    ((ImageHolderFigure) getFigure()).setIcon(TextFactory.parseStyledText(text,
        TextContext.TITLE, this));
  }

}
