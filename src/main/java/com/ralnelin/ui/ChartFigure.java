/*
 * Figure contract for taking a ChartType through setChartType.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ChartType;

import org.eclipse.draw2d.IFigure;

public interface ChartFigure extends IFigure
{
    void setChartType(ChartType chartType);
}
