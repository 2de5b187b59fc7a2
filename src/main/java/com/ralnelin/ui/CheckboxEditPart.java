/*
 * Edit part for a checkbox that picks a figure by skin, parses its text into the figure's icon,
 * and mirrors the model's selected flag on the figure. The flag is reapplied on every full refresh
 * and on each selected notification. That notification stops here instead of reaching the
 * superclass.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Checkbox;
import com.ralnelin.model.ModelPackage;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class CheckboxEditPart extends WidgetEditPart {

  protected CheckableIconFigure updateVisibility() {
    if (((Checkbox) getWidget()).getSkin() == null) {
      return new CheckBoxFigure(this);
    }
    return new IconLabelFigure2(this);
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
    if (notification.getFeature() == ModelPackage.Literals.BOOLEAN_SELECTION_SUPPORT__SELECTED) {
      refreshBorder();
    }
    else {
      super.notifyChanged(notification);
    }
  }

  /**
   * Sets the figure's checked state from isSelected; the cast relies on createFigure having
   * produced a CheckableIconFigure.
   */
  private void refreshBorder() {
    CheckableIconFigure imageFigure = (CheckableIconFigure) getFigure();
    imageFigure.setSelected(((Checkbox) getWidget()).isSelected());
  }

  @Override
  protected void setFigureText(String text) {
    ((CheckableIconFigure) getFigure()).setIcon(TextFactory.parseText(text, this));
  }
}
