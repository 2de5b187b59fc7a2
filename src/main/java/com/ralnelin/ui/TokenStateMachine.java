/*
 * Walks the style text once as a state machine: NAME collects a name up to ':', VALUE collects a
 * value up to a ';' outside quotes and parentheses, and COMMENT skips a comment, then returns to
 * whichever state it interrupted.
 */
package com.ralnelin.ui;

import java.util.Map;

/**
 * Parses the declarations of a CSS style attribute ("fill: red; stroke-width: 2") into a map of
 * property names to values. Names and values are trimmed; a declaration without a colon or value
 * is dropped, and a semicolon inside parentheses or quotes does not end a value.
 */
class TokenStateMachine {

    private static final int NAME = 0;
    private static final int VALUE = 1;
    private static final int COMMENT = 2;

    public void parse(String style, Map properties) {
        int state = NAME;
        // The state to resume when a comment ends, so a comment inside a name or a value does not
        // end it.
        int resumeState = NAME;
        StringBuilder name = new StringBuilder();
        StringBuilder value = new StringBuilder();
        int depth = 0;
        // The open quote character of a value, or 0 outside quotes; quotes are only tracked in
        // VALUE.
        char quote = 0;
        int length = style.length();
        for (int i = 0; i < length; i++) {
            char c = style.charAt(i);
            if (state == COMMENT) {
                if (c == '*' && i + 1 < length && style.charAt(i + 1) == '/') {
                    i++;
                    state = resumeState;
                }
                continue;
            }
            if (quote == 0 && c == '/' && i + 1 < length && style.charAt(i + 1) == '*') {
                resumeState = state;
                state = COMMENT;
                i++;
                continue;
            }
            if (state == NAME) {
                if (c == ':') {
                    state = VALUE;
                } else if (c == ';') {
                    // A ';' before any ':' drops the partial name, so "junk; fill: red" gives only
                    // fill.
                    name.setLength(0);
                } else {
                    name.append(c);
                }
            } else {
                if (quote != 0) {
                    if (c == quote) {
                        quote = 0;
                    }
                } else if (c == '"' || c == '\'') {
                    quote = c;
                } else if (c == '(') {
                    depth++;
                } else if (c == ')' && depth > 0) {
                    depth--;
                } else if (c == ';' && depth == 0) {
                    put(properties, name, value);
                    state = NAME;
                    continue;
                }
                // Quotes and parentheses stay in the value, so "font-family: 'a;b'" stores
                // "'a;b'".
                value.append(c);
            }
        }
        // A last declaration without a trailing ';' is still stored.
        if (state == VALUE) {
            put(properties, name, value);
        }
    }

    private static void put(Map properties, StringBuilder name, StringBuilder value) {
        String key = name.toString().trim();
        String text = value.toString().trim();
        // An empty name or value drops the declaration, so "fill:" and ": red" add nothing; a
        // repeated name overwrites the earlier value in the map.
        if (key.length() > 0 && text.length() > 0) {
            properties.put(key, text);
        }
        name.setLength(0);
        value.setLength(0);
    }
}
