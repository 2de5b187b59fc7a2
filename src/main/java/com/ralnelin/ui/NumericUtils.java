package com.ralnelin.ui;

public class NumericUtils {

    /**
     * Rounds a value to two decimals.
     * @param v
     * @return
     */
    static float roundTo2(float v) {
        // The cast makes this a float division. E.g. 1.236 becomes 124, then 1.24.
        return ((float)Math.round(v * 100)) / 100;
    }

    /**
     * Returns the first decimal digit of the fractional part of a value, from 0 to 9.
     * @param v
     * @return
     */
    static int firstDecimal(float v) {
        // Math.floor keeps the fraction positive for negative values: -1.25 gives 0.75, hence 8.
        int res = Math.round(Math.abs(v - (float)Math.floor(v)) * 10);
        // A fraction of .95 or more rounds up to 10, which is reported as 0 (e.g. 2.96 gives 0).
        if (res == 10) res = 0;
        return res;
    }

}
