/*
 * Turns markup visitor callbacks into an HTML fragment that builds up in a single StringBuilder.
 * Text tokens are escaped for <, > and &, and expression tokens are resolved against
 * ScreenVariables using the edit part. Spans become inline tags that carry a class or style
 * attribute, and blocks become p, ol, ul, li or h1 to h6 tags. Each begin and end call writes its
 * tag at once, with no stack. The markup is therefore only balanced if the caller nests its calls
 * properly, and getHtml then returns whatever has been appended so far.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.FontSize;
import com.ralnelin.ui.BlockType;
import com.ralnelin.ui.ExpressionEntry;
import com.ralnelin.ui.FontSizeSpec;
import com.ralnelin.ui.MarkupVisitor;
import com.ralnelin.ui.ScreenVariables;
import com.ralnelin.ui.SpanType;
import com.ralnelin.ui.TokenType;
import com.ralnelin.ui.editors.screen.FontLabels;

import org.eclipse.gef.EditPart;

class HtmlNoteRenderer implements MarkupVisitor {
    /**
     * Sole output buffer; every visitor callback appends here and nothing is ever removed.
     */
    private final StringBuilder html = new StringBuilder();
    /**
     * Passed to ExpressionEntry.evaluate so that expression tokens resolve against this edit part.
     */
    private final EditPart editPart;

    public HtmlNoteRenderer(EditPart editPart) {
        this.editPart = editPart;
    }

    @Override
    public void beginDocument() {}

    @Override
    public void endDocument() {}

    @Override
    public void visitText(TokenType type, char[] chars, int start, int length) {
        // Characters and escapes are written literally, with only the HTML-special characters
        // escaped.
        if (type == TokenType.CHARACTERS || type == TokenType.ESCAPE) {
            appendEscaped(chars, start, length);
        } else if (type == TokenType.ICON) {
            html.append("{");
            appendEscaped(chars, start, length);
            html.append("}");
        } else if (type == TokenType.EXPRESSION) {
            // Linear search of ScreenVariables.allVariables; the first entry whose name equals the
            // token text exactly wins, and matchFound ends the loop.
            boolean matchFound = false;
            for (int i = 0; i < ScreenVariables.allVariables.length && !matchFound; i++) {
                ExpressionEntry e = ScreenVariables.allVariables[i];
                if (regionMatches(e.getName(), chars, start, length)) {
                    // The evaluated value is escaped just like literal text.
                    appendText(e.evaluate(editPart));
                    matchFound = true;
                }
            }
            // An unknown expression is written back as "${name}", so it stays visible in the
            // output instead of vanishing.
            if (!matchFound) {
                html.append("${");
                appendEscaped(chars, start, length);
                html.append("}");
            }
        } else if (type == TokenType.ABBREVIATION) {
            // Abbreviations are written as plain escaped text; token types not listed above
            // produce no output at all.
            appendEscaped(chars, start, length);
        }
    }

    private void appendText(String text) {
        char[] chars = text.toCharArray();
        appendEscaped(chars, 0, chars.length);
    }

    /**
     * Only <, > and & are replaced, so "a<b&c" becomes "a&lt;b&amp;c"; quotes and all other
     * characters pass through unchanged.
     */
    private void appendEscaped(char[] chars, int start, int length) {
        int j = start + length;
        for (int i = start; i < j; i++) {
            char c = chars[i];
            switch(c) {
            case '<':
                html.append("&lt;");
                break;

            case '>':
                html.append("&gt;");
                break;

            case '&':
                html.append("&amp;");
                break;

            default:
                html.append(c);
            }
        }
    }

    /**
     * Case-sensitive comparison of a whole name against a char region; lengths are compared first,
     * so "ab" never matches a three-character region.
     */
    private static boolean regionMatches(String text, char[] chars, int start, int length) {
        if (text.length() != length)
            return false;
        boolean match = true;
        for (int i = 0, j = start; i < length; i++, j++) {
            if (chars[j] != text.charAt(i)) {
                match = false;
                break;
            }
        }
        return match;
    }

    @Override
    public void newline() {
        // A newline inside a block becomes a self-closing line break, not a new paragraph.
        html.append("<br/>");
    }

    @Override
    public void beginSpan(SpanType type, int start, int end) {
        // Spans with no value delegate here with null; the value is read only by the COLOR,
        // BGCOLOR and FONT branches.
        beginSpanWithValue(type, null, start, end);
    }

    @Override
    public void beginSpanWithValue(SpanType type, String value, int start, int end) {
        // The tag is left open so that a branch can add at most one attribute before the closing
        // '>' below.
        html.append('<');
        html.append(inlineTagName(type));
        if (type == SpanType.BOLD || type == SpanType.ITALIC) {
            // OK
        } else if (type == SpanType.LINK) {
            // Links get a CSS class rather than inline styling.
            appendClass("note-link");
        } else if (type == SpanType.UNDERLINE || type == SpanType.STRIKEOUT) {
            // OK
        } else if (type == SpanType.DISABLED) {
            appendStyle("color", ColorDesc.gray.toHexString());
        } else if (type == SpanType.COLOR) {
            // An unparsable color yields null, and the span is then written with no style
            // attribute.
            ColorDesc color = ColorDesc.createFromString(value);
            if (color != null) {
                appendStyle("color", color.toHexString());
            }
        } else if (type == SpanType.BGCOLOR) {
            ColorDesc color = ColorDesc.createFromString(value);
            if (color != null) {
                appendStyle("background-color", color.toHexString());
            }
        } else if (type == SpanType.FONT) {
            // FONT is turned into a percentage of the default label size. Relative specs are a
            // pixel delta already; absolute specs are mapped to a label size and the default is
            // subtracted. For example, with a default of 12, "+3" gives (1 + 3/12) * 100 = 125%,
            // and an absolute size mapping to 16 gives px = 4, so 133.33 truncates to 133%.
            FontSizeSpec fs = FontSizeSpec.parse(value);
            if (fs != null) {
                int size = FontLabels.sizeOf(FontLabels.defaultSize()).getSize();
                int px;
                if (fs.isRelative()) {
                    px = fs.getSize();
                } else {
                    int newSize = FontLabels.sizeOf(FontSize.inPixels(fs.getSize())).getSize();
                    px = newSize - size;
                }
                int percent = (int)((1f + ((float)px / size)) * 100f);
                appendStyle("font-size", Integer.toString(percent) + '%');
            }
        } else {
            // Every SpanType without a branch is rejected before any closing '>' is written.
            throw new IllegalStateException();
        }
        html.append('>');
    }

    /**
     * Writes style="name:value;" as a single attribute.
     */
    private void appendStyle(String name, String value) {
        openAttribute("style");
        html.append(name).append(':').append(value).append(';');
        closeAttribute();
    }

    private void appendClass(String cssClass) {
        openAttribute("class");
        html.append(cssClass);
        closeAttribute();
    }

    /**
     * Writes the leading space, the name and the opening quote; closeAttribute must follow once
     * the value is written.
     */
    private void openAttribute(String name) {
        html.append(' ');
        html.append(name);
        html.append('=');
        html.append('"');
    }

    private void closeAttribute() {
        html.append('"');
    }

    @Override
    public void endSpan(SpanType type, int start, int end) {
        // Uses the same mapping as beginSpanWithValue, so the closing tag always matches the
        // opening one for a given type.
        closeTag(inlineTagName(type));
    }

    @Override
    public void beginBlock(BlockType type) {
        openTag(blockTagName(type));
    }

    @Override
    public void endBlock(BlockType type) {
        closeTag(blockTagName(type));
    }

    private void openTag(String name) {
        html.append('<').append(name).append('>');
    }

    private void closeTag(String name) {
        html.append("</").append(name).append('>');
    }

    /**
     * Any block type outside paragraphs, lists, list items and the six heading levels raises
     * IllegalArgumentException.
     */
    private String blockTagName(BlockType type) {
        if (type == BlockType.PARA) return "p";
        if (type == BlockType.OL) return "ol";
        if (type == BlockType.UL) return "ul";
        if (type == BlockType.LI) return "li";

        if (type == BlockType.H1) return "h1";
        if (type == BlockType.H2) return "h2";
        if (type == BlockType.H3) return "h3";
        if (type == BlockType.H4) return "h4";
        if (type == BlockType.H5) return "h5";
        if (type == BlockType.H6) return "h6";

        throw new IllegalArgumentException();
    }

    /**
     * LINK, DISABLED, COLOR, FONT and BGCOLOR all map to "span" and differ only by the attribute
     * that beginSpanWithValue adds.
     */
    private String inlineTagName(SpanType type) {
        if (type == SpanType.BOLD) return "strong";
        if (type == SpanType.ITALIC) return "em";

        if (type == SpanType.LINK) return "span";

        if (type == SpanType.UNDERLINE) return "ins";
        if (type == SpanType.STRIKEOUT) return "del";

        if (type == SpanType.DISABLED) return "span";

        if (type == SpanType.COLOR) return "span";
        if (type == SpanType.FONT) return "span";
        if (type == SpanType.BGCOLOR) return "span";

        throw new IllegalArgumentException();
    }

    /**
     * Returns a snapshot of the buffer; it can be called more than once, and each call reflects
     * everything appended so far.
     */
    public String getHtml() {
        return html.toString();
    }
}
