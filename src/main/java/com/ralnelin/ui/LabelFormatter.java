package com.ralnelin.ui;

/**
 * Interface for formatting value to label in {@link TickScale}'s tooltip.
 */
public interface LabelFormatter {

    LabelFormatter PLAIN_FORMATTER = new PlainLabelFormatter();
    LabelFormatter PIXEL_FORMATTER = new PixelLabelFormatter();
    LabelFormatter PERCENT_FORMATTER = new PercentLabelFormatter();

    /**
     * Called with the new selection after each change. The result becomes the scale's tooltip.
     */
    String format(TickScale scale, int value);
}
