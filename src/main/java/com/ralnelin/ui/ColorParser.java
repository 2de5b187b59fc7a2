/*
 * parse trims the value and chooses a branch by its form. A leading # goes to parseHex, and an
 * rgb(...) wrapper passes only its inner text to parseFunction. Everything else is looked up with
 * NamedColors.getNamedRgb. Every branch rejects a bad value with the same IllegalArgumentException
 * message, quoting the untrimmed input.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.RGB;

/**
 * Parses SVG/CSS colors: #rgb, #rrggbb, rgb(r, g, b) with numbers or percentages, and color
 * names.
 */
class ColorParser {

    /**
     * @throws IllegalArgumentException for a value that is none of the accepted forms
     */
    public RGB parse(String value) {
        String s = value.trim();
        if (s.startsWith("#")) {
            return parseHex(s, value);
        }
        // The match is case-sensitive and needs the parenthesis right after rgb, so RGB(1,2,3) and
        // rgb (1,2,3) fall through to the named lookup.
        if (s.startsWith("rgb(") && s.endsWith(")")) {
            return parseFunction(s.substring(4, s.length() - 1), value);
        }
        RGB named = NamedColors.getNamedRgb(s);
        if (named == null) {
            throw new IllegalArgumentException("Invalid color: " + value);
        }
        return named;
    }

    private RGB parseHex(String s, String value) {
        try {
            if (s.length() == 4) {
                // Each digit is doubled: #f80 is #ff8800.
                int r = Integer.parseInt(s.substring(1, 2), 16);
                int g = Integer.parseInt(s.substring(2, 3), 16);
                int b = Integer.parseInt(s.substring(3, 4), 16);
                return new RGB(r * 17, g * 17, b * 17);
            }
            // Any other length, such as #ffff, falls through to the exception below.
            if (s.length() == 7) {
                return new RGB(Integer.parseInt(s.substring(1, 3), 16), Integer.parseInt(s.substring(3, 5), 16),
                        Integer.parseInt(s.substring(5, 7), 16));
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new IllegalArgumentException("Invalid color: " + value);
    }

    private RGB parseFunction(String args, String value) {
        // A missing or extra component, as in rgb(1,2), is rejected before any number is parsed.
        String[] parts = args.split(",");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Invalid color: " + value);
        }
        int[] c = new int[3];
        for (int i = 0; i < 3; i++) {
            String part = parts[i].trim();
            float f;
            try {
                if (part.endsWith("%")) {
                    // Example: 50% becomes 50*255/100 = 127.5, which Math.round turns into 128.
                    f = Float.parseFloat(part.substring(0, part.length() - 1)) * 255 / 100;
                } else {
                    f = Float.parseFloat(part);
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid color: " + value);
            }
            // Out-of-range components are clipped, as CSS does.
            c[i] = Math.max(0, Math.min(255, Math.round(f)));
        }
        return new RGB(c[0], c[1], c[2]);
    }
}
