/*
 * Edit part for a chart that picks a figure by skin and copies the model's chart type to it. This
 * happens on each full refresh and on chart-type notifications; other notifications go to the
 * superclass.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Chart;
import com.ralnelin.model.ModelPackage;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class ChartEditPart extends WidgetEditPart {
  
  protected ChartFigure updateVisibility() {
    if (((Chart) getWidget()).getSkin() == null) {
      return new ChartIconFigure(this);
    }
    return new ChartTypeFigure(this);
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
    if (notification.getFeature() == ModelPackage.Literals.CHART__CHART_TYPE) {
      refreshBorder();
    }
    else {
      super.notifyChanged(notification);
    }
  }
  
  /**
   * Copies the model's chart type to the figure; no size update follows here.
   */
  private void refreshBorder() {
    ChartFigure figure = (ChartFigure) getFigure();
    figure.setChartType(((Chart) getWidget()).getChartType()); 
  }
}
