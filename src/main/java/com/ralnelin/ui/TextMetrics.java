package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

/**
 * Derives text row and header heights from a font's measured height, with a 1.35 line factor and a
 * minimum row of 20 pixels.
 */
public class TextMetrics {

    public static final Dimension DEFAULT_SIZE = new Dimension(8, 8);

    public int getRowHeight(Font font) {
        // Font height 16 gives 21 + 1 = 22; height 12 gives 17, raised to 20.
        return Math.max((int) ((float) getFontHeight(font) * 1.35) + 1, 20);
    }

    public int getFontHeight(Font font) {
        // Measures into the shared Dimension.SINGLETON, so only the height is read right away.
        return TextMeasurer.getTextExtent("", font, Dimension.SINGLETON).height;
    }

    public int computeLineHeight(Font font, int offset) {
        return adjustHeight(getFontHeight(font), offset);
    }

    public int adjustHeight(int height, int offset) {
        int result = Math.max((int) ((float) height * 1.35) + 1, 20);
        // Adds the extra row space to the offset: height 16, offset 5 gives 5 + (22 - 16) = 11.
        return offset + (result - height);
    }

    public int getPaddedRowHeight(Font font) {
        return getRowHeight(font) + 2;
    }

    public int getHeaderHeight(Font font) {
        // Header is the font height plus 8: 16 gives 24.
        return getFontHeight(font) + 8;
    }

}
