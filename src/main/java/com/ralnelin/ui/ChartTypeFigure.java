/*
 * Holds the chart type for an SVG-rendered figure; a new type reruns the inherited layout and
 * repaints, and an equal value is ignored.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ChartType;

public class ChartTypeFigure extends SvgFigure implements ChartFigure {
    private ChartType chartType = ChartType.PIE;

    public ChartTypeFigure(final ResourceEditPart editPart) {
        super(editPart);
    }

    public void setChartType(ChartType chartType) {
        if (this.chartType != chartType) {
            this.chartType = chartType;
            updateLayout();
            repaint();
        }
    }
}
