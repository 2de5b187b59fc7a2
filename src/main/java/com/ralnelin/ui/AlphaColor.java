/*
 * Mutable holder with plain accessors, kept as an entry of ColorGroup; setAlpha stores any int as
 * given, and a null colour is skipped by ColorGroup's average.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.RGB;

/**
 * A gradient stop: a color with an alpha from 0 to 255. Black and opaque until set.
 */
class AlphaColor {

    private RGB color = new RGB(0, 0, 0);

    private int alpha = 255;

    public void setColor(RGB color) {
        this.color = color;
    }

    public RGB getColor() {
        return color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }
}
