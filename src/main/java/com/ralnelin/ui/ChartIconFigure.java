/*
 * Shows one fixed 200x200 image chosen by chart type, named "chart_" plus the type's literal; a
 * null type falls back to PIE. Changing the type reloads the image and repaints, and layoutImages
 * stretches the image to the bounds.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ChartType;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class ChartIconFigure extends ResourceFigure implements ChartFigure {
    private final ImageHolder chart;
    private ChartType chartType = ChartType.PIE;

    public ChartIconFigure(ResourceEditPart editPart) {
        super(editPart);
        setPreferredSize(200, 200);
        // The image holder must exist before updateChart loads the first image.
        chart = newImage();
        updateChart();
    }

    /**
     * Left empty because the preferred size is fixed in the constructor and does not depend on the
     * chart type.
     */
    @Override
    protected void updateLayout() {
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle r = getBounds();
        int x = r.x;
        int y = r.y;
        chart.paint(graphics, x, y);
    }

    @Override
    public void setText(String text) {
        // Intentionally empty
    }

    public void setChartType(ChartType chartType) {
        if (this.chartType != chartType) {
            this.chartType = chartType;
            updateChart();
            repaint();
        }
    }

    private void updateChart() {
        chart.loadImage(getChartImageName());
    }

    private String getChartImageName() {
        return "chart_" + (this.chartType == null ? ChartType.PIE : this.chartType).getLiteral();
    }

    @Override
    protected void layoutImages(Rectangle bounds) {
        chart.setBoundsSize(bounds);
    }
}
