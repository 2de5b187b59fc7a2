package com.ralnelin.ui;

/**
 * Converts integer value to a percentage string based on
 * value's position between TickScale's minimum and maximum.
 */
final class PercentLabelFormatter implements LabelFormatter {
    
    public String format(TickScale scale, int value) {
        // Integer division truncates: with range 0..300, a value of 100 gives 33%.
        int percentage = (value - scale.minimum) * 100
            / (scale.maximum - scale.minimum);
        return Integer.toString(percentage) + '%';
    }

}
