/*
 * Keeps one SwitchFigure in step with a Switch model. The figure's highlight follows the model's
 * selected flag, both on refreshAdditional and on each selection change. The widget text is split
 * as CSV into two parsed parts that go to setImages.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Switch;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class SwitchEditPart extends WidgetEditPart
{
  protected SwitchFigure updateVisibility()
  {
    return new SwitchFigure(this);
  }

  @Override
  protected void refreshAdditional()
  {
    refreshBorder();
  }

  @Override
  public void notifyChanged(Notification notification)
  {
    if (notification.getFeature() == ModelPackage.Literals.BOOLEAN_SELECTION_SUPPORT__SELECTED)
      refreshBorder();
    else
      super.notifyChanged(notification);
  }

  private void refreshBorder()
  {
    ((SwitchFigure)getFigure()).setHighlighted(((Switch)getModelObject()).isSelected());
  }

  @Override
  protected void setFigureText(String text)
  {
    // With one field, such as "On", style2 is parsed from "", and any field after the second is
    // ignored.
    String[] list = TextSplitter.splitCsv(text);
    StyledText2 style1 = TextFactory.parseText(list.length > 0 ? list[0] : "", this);
    StyledText2 style2 = TextFactory.parseText(list.length > 1 ? list[1] : "", this);
    ((SwitchFigure)getFigure()).setImages(style1, style2);
  }

  @Override
  protected IFigure createFigure()
  {
    return updateVisibility();
  }
}
