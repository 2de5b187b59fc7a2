/*
 * Splits the attribute into name(arguments) calls read left to right and hands each one to the
 * builder. The builder is reset first, so every parse starts from the identity, and afterwards the
 * builder holds the whole attribute. Each argument list is split into floats and checked against
 * the argument counts its function accepts.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses an SVG transform attribute, such as "translate(10 20) rotate(45, 5, 5)", into a
 * {@link TransformBuilder}: matrix, translate, scale, rotate, skewX and skewY, separated by
 * whitespace or commas.
 */
class TransformAttributeParser {

    private final TransformBuilder builder;

    public TransformAttributeParser(TransformBuilder builder) {
        this.builder = builder;
    }

    /**
     * @throws IllegalArgumentException for an unknown function or a wrong argument count
     */
    public void parse(String value) {
        builder.reset();
        int pos = 0;
        int length = value.length();
        while (true) {
            // Separators between calls are skipped, so an empty attribute or one of separators
            // only leaves the builder at the identity.
            pos = skipSeparators(value, pos);
            if (pos >= length) {
                return;
            }
            int open = value.indexOf('(', pos);
            // A call ends at the first ')' after its '('; a missing '(' or ')' makes the whole
            // attribute invalid.
            int close = open == -1 ? -1 : value.indexOf(')', open);
            if (close == -1) {
                throw new IllegalArgumentException("Invalid transform: " + value);
            }
            // The name is everything from the end of the previous call up to '(', trimmed, so
            // "translate (5)" gives "translate"; an empty or unknown name fails in apply.
            String name = value.substring(pos, open).trim();
            float[] args = parseArguments(value.substring(open + 1, close), value);
            apply(name, args, value);
            pos = close + 1;
        }
    }

    private void apply(String name, float[] a, String value) {
        int n = a.length;
        if ("matrix".equals(name) && n == 6) {
            builder.matrix(a[0], a[1], a[2], a[3], a[4], a[5]);
        } else if ("translate".equals(name) && (n == 1 || n == 2)) {
            // Missing arguments get defaults: translate(5) moves by (5, 0), scale(2) scales both
            // axes by 2, and rotate(45) turns about the origin.
            builder.translate(a[0], n == 2 ? a[1] : 0);
        } else if ("scale".equals(name) && (n == 1 || n == 2)) {
            builder.scale(a[0], n == 2 ? a[1] : a[0]);
        } else if ("rotate".equals(name) && (n == 1 || n == 3)) {
            builder.rotate(a[0], n == 3 ? a[1] : 0, n == 3 ? a[2] : 0);
        } else if ("skewX".equals(name) && n == 1) {
            builder.skewX(a[0]);
        } else if ("skewY".equals(name) && n == 1) {
            builder.skewY(a[0]);
        } else {
            throw new IllegalArgumentException("Invalid transform: " + value);
        }
    }

    private static float[] parseArguments(String args, String value) {
        List numbers = new ArrayList();
        int pos = 0;
        int length = args.length();
        while (true) {
            pos = skipSeparators(args, pos);
            if (pos >= length) {
                break;
            }
            int end = NumberParser.numberEnd(args, pos);
            // An end equal to the start means no number could be read there, as with "px" in
            // "10px".
            if (end == pos) {
                throw new IllegalArgumentException("Invalid transform: " + value);
            }
            // Float.valueOf may throw NumberFormatException, which is itself an
            // IllegalArgumentException.
            numbers.add(Float.valueOf(args.substring(pos, end)));
            pos = end;
        }
        float[] result = new float[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Float) numbers.get(i)).floatValue();
        }
        return result;
    }

    private static int skipSeparators(String s, int pos) {
        while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
            pos++;
        }
        return pos;
    }
}
