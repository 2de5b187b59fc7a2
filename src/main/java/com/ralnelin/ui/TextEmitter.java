/*
 * Single-pass recursive parser over a char buffer. emitRange scans a range and, at each position,
 * tries the construct its character may start (escape, braces, brackets, ampersand, percent tag),
 * then, at a word start, word abbreviations and emphasis spans; anything unmatched joins a pending
 * plain-text run. That run lives in textStart and is flushed just before any other event, so the
 * visitor sees events strictly in buffer order. Links and emphasis spans recurse into emitRange
 * for their inner range.
 */
package com.ralnelin.ui;

/**
 * Parses the inline markup of widget text and reports it to a {@link MarkupVisitor}:
 * <ul>
 * <li>*bold*, _italic_, +underline+, -strikeout- and ~disabled~, where the opening character
 * starts a word and the closing one ends a word; without a closing character it is plain text;</li>
 * <li>[link] (the visitor gets the offsets of both brackets);</li>
 * <li>%(color:red)text%, %(bgcolor:yellow)text% and %(font:+2)text%; a tag left open ends with
 * the text;</li>
 * <li>{icon} and ${variable};</li>
 * <li>\x for the character x itself, and the abbreviations \n, \r, &amp;x, &amp;&amp;, [], [ ],
 * [x], [-], [+], [_], [&gt;], [v], (), ( ), (*), (o), (x), (v), and ^, v, ^v, v^, &gt; and *
 * standing alone as a word, which the visitor interprets in its context.</li>
 * </ul>
 * Offsets given to the visitor index the parsed buffer.
 */
class TextEmitter {

    private static final String SPAN_CHARS = "*_+-~";

    /**
     * Parallel to SPAN_CHARS: the type at index i belongs to the delimiter at index i, so both
     * must change together.
     */
    private static final SpanType[] SPAN_TYPES = { SpanType.BOLD, SpanType.ITALIC, SpanType.UNDERLINE,
            SpanType.STRIKEOUT, SpanType.DISABLED };

    private static final String[] BRACKET_ABBREVIATIONS = { "[]", "[ ]", "[x]", "[-]", "[+]", "[_]", "[>]", "[v]",
            "()", "( )", "(*)", "(o)", "(x)", "(v)" };

    private static final String[] WORD_ABBREVIATIONS = { "^", "v", "^v", "v^", ">", "*" };

    private final MarkupVisitor visitor;

    private char[] buffer;

    /**
     * Start of the pending plain text, or -1.
     */
    private int textStart = -1;

    public TextEmitter(MarkupVisitor visitor) {
        this.visitor = visitor;
    }

    /**
     * Parses a whole document: beginDocument, the inline content, endDocument.
     */
    public void parse(char[] chars, int offset, int length) {
        visitor.beginDocument();
        emit(chars, offset, length);
        visitor.endDocument();
    }

    /**
     * Reports the inline content of chars[offset, offset + length).
     */
    public void emit(char[] chars, int offset, int length) {
        // Resetting textStart drops any run pending from an earlier call, and the final flush
        // emits the text up to the range end.
        buffer = chars;
        textStart = -1;
        emitRange(offset, offset + length);
        flushText(offset + length);
    }

    private void emitRange(int start, int end) {
        // Percent tags are tracked per call, so a % inside a link or an emphasis span can only
        // close tags opened inside that same span.
        int openTags = 0;
        // Stack of open tag types, doubled when full; a ninth open tag grows it from 8 to 16
        // slots.
        SpanType[] tagTypes = new SpanType[8];
        int pos = start;
        while (pos < end) {
            char c = buffer[pos];
            int next = -1;
            if (c == '\\') {
                next = escape(pos, end);
            } else if (c == '$' || c == '{') {
                next = braces(pos, end);
            } else if (c == '[' || c == '(') {
                next = brackets(pos, end);
            } else if (c == '&') {
                next = ampersand(pos, end);
            } else if (c == '%') {
                if (pos + 1 < end && buffer[pos + 1] == '(') {
                    int close = indexOf(')', pos + 2, end);
                    // Only a tag with a closing parenthesis and a known key before a colon opens a
                    // span; otherwise the % stays plain text.
                    SpanType type = close == -1 ? null : tagType(pos + 2, close);
                    if (type != null) {
                        flushText(pos);
                        int colon = indexOf(':', pos + 2, close);
                        // The value is the trimmed text between the colon and the parenthesis,
                        // e.g. "%(font: +2 )" gives "+2".
                        String value = new String(buffer, colon + 1, close - colon - 1).trim();
                        visitor.beginSpanWithValue(type, value, pos, close + 1 - pos);
                        if (openTags == tagTypes.length) {
                            SpanType[] grown = new SpanType[openTags * 2];
                            System.arraycopy(tagTypes, 0, grown, 0, openTags);
                            tagTypes = grown;
                        }
                        tagTypes[openTags++] = type;
                        next = close + 1;
                    }
                } else if (openTags > 0) {
                    flushText(pos);
                    visitor.endSpan(tagTypes[--openTags], pos, 1);
                    next = pos + 1;
                }
            }
            // Tried only when no character-specific construct matched, and only at a word start,
            // so the * in "a*b" never starts bold.
            if (next == -1 && isWordStart(pos, start)) {
                next = wordAbbreviation(pos, end);
                if (next == -1 && SPAN_CHARS.indexOf(c) != -1) {
                    next = span(pos, end);
                }
            }
            if (next == -1) {
                if (textStart == -1) {
                    textStart = pos;
                }
                next = pos + 1;
            }
            pos = next;
        }
        // Tags left open end with the range.
        if (openTags > 0) {
            // Auto-closed tags get the range end as offset and length 0, since no % for them
            // exists in the buffer.
            flushText(end);
            while (openTags > 0) {
                visitor.endSpan(tagTypes[--openTags], end, 0);
            }
        }
    }

    private int escape(int pos, int end) {
        if (pos + 1 >= end) {
            return -1;
        }
        flushText(pos);
        char c = buffer[pos + 1];
        // \n and \r go to the visitor as two-character abbreviations to interpret; any other
        // escaped character is passed alone, without its backslash.
        if (c == 'n' || c == 'r') {
            visitor.visitText(TokenType.ABBREVIATION, buffer, pos, 2);
        } else {
            visitor.visitText(TokenType.ESCAPE, buffer, pos + 1, 1);
        }
        return pos + 2;
    }

    private int braces(int pos, int end) {
        boolean expression = buffer[pos] == '$';
        int open = expression ? pos + 1 : pos;
        if (open >= end || buffer[open] != '{') {
            return -1;
        }
        int close = indexOf('}', open + 1, end);
        // Empty braces such as {} or ${} are not tokens and fall through as text.
        if (close == -1 || close == open + 1) {
            return -1;
        }
        flushText(pos);
        // Only the content between the braces is reported, e.g. "${name}" yields "name" as an
        // EXPRESSION.
        visitor.visitText(expression ? TokenType.EXPRESSION : TokenType.ICON, buffer, open + 1, close - open - 1);
        return close + 1;
    }

    private int brackets(int pos, int end) {
        // Abbreviations are tried first, so "[x]" is an abbreviation rather than a link around x.
        for (int i = 0; i < BRACKET_ABBREVIATIONS.length; i++) {
            String abbreviation = BRACKET_ABBREVIATIONS[i];
            if (matches(abbreviation, pos, end)) {
                flushText(pos);
                visitor.visitText(TokenType.ABBREVIATION, buffer, pos, abbreviation.length());
                return pos + abbreviation.length();
            }
        }
        if (buffer[pos] != '[') {
            return -1;
        }
        // The first ] ends the link, so links don't nest: in "[a [b] c]" the link covers "a [b",
        // and the inner [ finds no ] in that range and stays text.
        int close = indexOf(']', pos + 1, end);
        if (close == -1) {
            return -1;
        }
        flushText(pos);
        visitor.beginSpan(SpanType.LINK, pos, 1);
        emitRange(pos + 1, close);
        flushText(close);
        visitor.endSpan(SpanType.LINK, close, 1);
        return close + 1;
    }

    private int ampersand(int pos, int end) {
        // An & needs a following non-space character; "&x" and "&&" are both reported as
        // two-character abbreviations.
        if (pos + 1 >= end || Character.isWhitespace(buffer[pos + 1])) {
            return -1;
        }
        flushText(pos);
        visitor.visitText(TokenType.ABBREVIATION, buffer, pos, 2);
        return pos + 2;
    }

    private int wordAbbreviation(int pos, int end) {
        int wordEnd = pos;
        // The word runs to the next whitespace, and only an exact whole-word match counts, so "v"
        // matches but "very" does not.
        while (wordEnd < end && !Character.isWhitespace(buffer[wordEnd])) {
            wordEnd++;
        }
        for (int i = 0; i < WORD_ABBREVIATIONS.length; i++) {
            String abbreviation = WORD_ABBREVIATIONS[i];
            if (abbreviation.length() == wordEnd - pos && matches(abbreviation, pos, end)) {
                flushText(pos);
                visitor.visitText(TokenType.ABBREVIATION, buffer, pos, wordEnd - pos);
                return wordEnd;
            }
        }
        return -1;
    }

    private int span(int pos, int end) {
        char delimiter = buffer[pos];
        if (pos + 1 >= end || Character.isWhitespace(buffer[pos + 1])) {
            return -1;
        }
        // Scanning starts at pos + 2, so a span has at least one inner character and "**" is not
        // an empty bold.
        for (int close = pos + 2; close < end; close++) {
            // A closing delimiter must follow a non-space character and be followed by the range
            // end or a non-alphanumeric; in "_snake_case_" the middle _ is skipped because c
            // follows it, so the italic covers "snake_case".
            if (buffer[close] == delimiter && !Character.isWhitespace(buffer[close - 1])
                    && (close + 1 == end || !Character.isLetterOrDigit(buffer[close + 1]))) {
                SpanType type = SPAN_TYPES[SPAN_CHARS.indexOf(delimiter)];
                flushText(pos);
                visitor.beginSpan(type, pos, 1);
                // The inner range is parsed recursively, so spans and tags nest, e.g. "*a _b_*"
                // gives italic b inside bold.
                emitRange(pos + 1, close);
                flushText(close);
                visitor.endSpan(type, close, 1);
                return close + 1;
            }
        }
        return -1;
    }

    private SpanType tagType(int start, int end) {
        int colon = indexOf(':', start, end);
        if (colon == -1) {
            return null;
        }
        String key = new String(buffer, start, colon - start).trim();
        if ("color".equals(key)) {
            return SpanType.COLOR;
        } else if ("bgcolor".equals(key)) {
            return SpanType.BGCOLOR;
        } else if ("font".equals(key)) {
            return SpanType.FONT;
        }
        return null;
    }

    /**
     * A word starts at the beginning of the range or after a character that is not a letter or
     * digit.
     */
    private boolean isWordStart(int pos, int start) {
        return pos == start || !Character.isLetterOrDigit(buffer[pos - 1]);
    }

    private boolean matches(String s, int pos, int end) {
        if (pos + s.length() > end) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (buffer[pos + i] != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private int indexOf(char c, int from, int end) {
        for (int i = from; i < end; i++) {
            if (buffer[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private void flushText(int pos) {
        if (textStart != -1) {
            if (pos > textStart) {
                visitor.visitText(TokenType.CHARACTERS, buffer, textStart, pos - textStart);
            }
            textStart = -1;
        }
    }
}
