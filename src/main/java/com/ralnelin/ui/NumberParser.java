/*
 * Reads the leading number of a string and ignores whatever follows it. numberEnd scans an
 * optional sign, digits, an optional fraction and an optional exponent, and returns where the
 * number stops. parseFloat trims the value, asks numberEnd for that end and hands the prefix to
 * Float.parseFloat.
 */
package com.ralnelin.ui;

/**
 * Parses SVG numbers and lengths. A unit or other suffix after the number is ignored, so "12px",
 * "12pt" and "12%" all give 12.
 */
class NumberParser {

    private NumberParser() {
    }

    /**
     * @throws NumberFormatException if the value does not start with a number
     */
    public static float parseFloat(String value) {
        // Trimmed first so that leading blanks do not make the value look like no number.
        String s = value.trim();
        int end = numberEnd(s, 0);
        // For example, "px" or "-" gives end 0 and throws.
        if (end == 0) {
            throw new NumberFormatException("Not a number: " + value);
        }
        return Float.parseFloat(s.substring(0, end));
    }

    /**
     * Returns the end of the number starting at start: an optional sign, digits with at most one
     * point, and an optional exponent. Returns start when there is no number.
     */
    static int numberEnd(CharSequence s, int start) {
        int length = s.length();
        int pos = start;
        if (pos < length && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
            pos++;
        }
        int digits = 0;
        while (pos < length && Character.isDigit(s.charAt(pos))) {
            pos++;
            digits++;
        }
        if (pos < length && s.charAt(pos) == '.') {
            pos++;
            while (pos < length && Character.isDigit(s.charAt(pos))) {
                pos++;
                digits++;
            }
        }
        // A sign or a point on its own is not a number, so "." and "+." return start.
        if (digits == 0) {
            return start;
        }
        // An exponent counts only with digits after it, so "2em" stays 2.
        if (pos < length && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
            int exp = pos + 1;
            if (exp < length && (s.charAt(exp) == '+' || s.charAt(exp) == '-')) {
                exp++;
            }
            if (exp < length && Character.isDigit(s.charAt(exp))) {
                while (exp < length && Character.isDigit(s.charAt(exp))) {
                    exp++;
                }
                // For example, "1.5e3px" ends after the 3 and gives 1500, while "2e+" ends after
                // the 2.
                pos = exp;
            }
        }
        return pos;
    }
}
