package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.emf.common.notify.Notification;

/**
 * Edit part for a Screen. Font and theme changes refresh everything; other notifications go to
 * super.
 */
public class ScreenEditPart2 extends AbstractContainerEditPart
{
  protected IFigure createFigure()
  {
    FreeformLayout layout = new FreeformLayout();
    IFigure figure = new ScreenFigure(this);
    // MarginBorder takes top, left, bottom, right, so this leaves 10 pixels below and to the right
    // of the content and none above or to the left.
    figure.setBorder(new MarginBorder(0, 0, 10, 10));
    figure.setForegroundColor(ColorConstants.black);
    // The white the screen is drawn on: widgets without a background of their own take it here,
    // not from the canvas, which exports painting off the UI thread may not ask.
    figure.setBackgroundColor(ColorConstants.white);
    figure.setLayoutManager(layout);
    return figure;
  }

  @Override
  public void notifyChanged(Notification notification)
  {
    // Font and theme changes call refreshAll instead of the inherited handling.
    if (notification.getFeature() == ModelPackage.Literals.SCREEN__FONT)
      refreshAll();
    else if (notification.getFeature() == ModelPackage.Literals.SCREEN__THEME)
      refreshAll();
    else
      super.notifyChanged(notification);
  }
}
