/*
 * Collects AlphaColor stops in insertion order, and getAverageColor reduces them to one RGB.
 * addColorsFrom appends another group's stops as the same objects, so later changes to a stop show
 * in both groups.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

/**
 * The stops of an SVG gradient, under the gradient's id.
 */
class ColorGroup {

    private String name;

    private final List colors = new ArrayList();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addColor(AlphaColor color) {
        colors.add(color);
    }

    public void addColorsFrom(ColorGroup other) {
        colors.addAll(other.colors);
    }

    /**
     * Averages the stops, each weighted by its alpha. Without stops, or with only transparent
     * ones, the result is black.
     */
    public RGB getAverageColor() {
        // Sums are long so that many stops, each multiplied by its alpha, cannot overflow.
        long red = 0;
        long green = 0;
        long blue = 0;
        long weight = 0;
        for (int i = 0, size = colors.size(); i < size; i++) {
            AlphaColor stop = (AlphaColor) colors.get(i);
            RGB rgb = stop.getColor();
            // A stop whose colour is null is skipped and adds no weight.
            if (rgb == null) {
                continue;
            }
            int alpha = stop.getAlpha();
            red += (long) rgb.red * alpha;
            green += (long) rgb.green * alpha;
            blue += (long) rgb.blue * alpha;
            weight += alpha;
        }
        if (weight == 0) {
            return new RGB(0, 0, 0);
        }
        // Example: red (255,0,0) at alpha 255 and blue (0,0,255) at alpha 85 give weight 340 and
        // the colour (191,0,63), since integer division rounds down.
        return new RGB((int) (red / weight), (int) (green / weight), (int) (blue / weight));
    }
}
