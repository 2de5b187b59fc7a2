/*
 * Formats a tick scale value as its number followed by "px".
 */
package com.ralnelin.ui;

final class PixelLabelFormatter implements LabelFormatter {

    public String format(TickScale scale, int value) {
        return Integer.toString(value) + "px";
    }

}
