/*
 * Edit part for a curly brace that picks a figure by skin and parses its text as paragraphs into
 * the figure's label. It keeps the figure's position equal to the model's. A position notification
 * also recomputes the figure size, which the full-refresh path here does not do.
 */
package com.ralnelin.ui;

import com.ralnelin.model.CurlyBrace;
import com.ralnelin.model.ModelPackage;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class CurlyBraceEditPart extends WidgetEditPart {
  
  protected PositionableLabel updateVisibility() {
    if (((CurlyBrace) getWidget()).getSkin() == null) {
      return new BraceLabelFigure(this);
    }
    return new PositionedLabelFigure(this);
  }
  
  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }

  @Override
  protected void refreshAdditional() {
    refreshBorder();
  }
  
  @Override
  public void notifyChanged(Notification notification) {
    if (notification.getFeature() == ModelPackage.Literals.CURLY_BRACE__POSITION) {
      refreshBorder();
      updateFigureSize();
    }
    else {
      super.notifyChanged(notification);
    }
  }
  
  /**
   * Copies the model's brace position to the figure.
   */
  private void refreshBorder() {
    PositionableLabel figure = (PositionableLabel) getFigure();
    figure.setPosition(((CurlyBrace) getWidget()).getPosition());
  }

  @Override
  protected void setFigureText(String text) {
    // A null text is parsed as the empty string, and the registered items come from the parsed
    // paragraphs rather than from a separate split.
    ParagraphText styledText = TextFactory.parseParagraphs(text == null ? "" : text, this);
    String[] items = styledText.getItems();
    updateItems(items);
    ((PositionableLabel) getFigure()).setLabel(styledText);
  }
}
