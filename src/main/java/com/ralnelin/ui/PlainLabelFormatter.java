/*
 * Formats a tick scale value as its bare decimal number.
 */
package com.ralnelin.ui;

final class PlainLabelFormatter implements LabelFormatter {

    public String format(TickScale scale, int value) {
        return Integer.toString(value);
    }
    
}
