/*
 * Builds plain text from MarkupVisitor callbacks by appending to one StringBuilder, which getText
 * returns. Text tokens are copied, icons are wrapped in braces, and expression tokens are replaced
 * by the value of the matching ScreenVariables entry, evaluated against the EditPart. Spans are
 * ignored. Blocks only add line breaks: paragraph and heading spacing depends on the last block
 * passed to endBlock, and list items are indented and numbered from a stack of ListState that
 * beginBlock and endBlock push and pop for each OL or UL.
 */
package com.ralnelin.ui;

import java.util.Stack;

import org.eclipse.gef.EditPart;

/**
 * Outputs plain text from an HTML-like structure.
 */
class PlainTextWriter implements MarkupVisitor {

    private final StringBuilder buffer = new StringBuilder();
    /**
     * Context passed to evaluate on the matching expression entry.
     */
    private final EditPart editPart;

    /**
     * Holds one ListState per open OL or UL; its size is the indentation depth of list items.
     */
    private final Stack listStack = new Stack();

    /**
     * Last block type passed to endBlock, and null until one ends; beginBlock uses it to decide
     * how many newlines to insert.
     */
    private BlockType currentBlock;

    public PlainTextWriter(EditPart context) {
        super();
        this.editPart = context;
    }

    /**
     * {@inheritDoc}
     */
    public void beginDocument() {}

    /**
     * {@inheritDoc}
     */
    public void endDocument() {}

    /**
     * {@inheritDoc}
     */
    public void visitText(TokenType type, char[] buf, int offset, int len) {
        if (type == TokenType.CHARACTERS || type == TokenType.ESCAPE) {
            appendChars(buf, offset, len);
        } else if (type == TokenType.ICON) {
            // Icon tokens are written as {name}.
            buffer.append("{"); //$NON-NLS-1$
            appendChars(buf, offset, len);
            buffer.append("}"); //$NON-NLS-1$
        } else if (type == TokenType.EXPRESSION) {
            boolean found = false;
            // Expression names are compared exactly with each entry's name; the first match wins,
            // and its evaluated value replaces the token.
            ExpressionEntry[] variables = ScreenVariables.allVariables;
            for (int i = 0; i < variables.length && !found; i++) {
                ExpressionEntry logicVariableExtender = variables[i];
                if (matchesAt(logicVariableExtender.getName(), buf, offset, len)) {
                    appendString(logicVariableExtender.evaluate(editPart));
                    found = true;
                }
            }
            // An unmatched expression is written back as ${name}.
            if (!found) {
                buffer.append("${"); //$NON-NLS-1$
                appendChars(buf, offset, len);
                buffer.append("}"); //$NON-NLS-1$
            }

        } else if (type == TokenType.ABBREVIATION) {
            appendChars(buf, offset, len);
        }
    }

    @SuppressWarnings("nls")
    private void appendString(String content) {
        buffer.append(content);
    }

    private void appendChars(char[] buf, int offset, int len) {
        buffer.append(buf, offset, len);
    }

    /**
     * Compares len characters from offset against the whole pattern; a length mismatch fails
     * immediately, so "ab" never matches a 3-character token.
     */
    private static boolean matchesAt(String testPattern, char[] buf, int offset, int len) {
        if (testPattern.length() != len) {
            return false;
        }
        int pos = offset;
        for (int i = 0; i < len; i++) {
            if (buf[pos] != testPattern.charAt(i)) {
                return false;
            }
            pos++;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void newline() {
        buffer.append('\n');
    }

    /**
     * {@inheritDoc}
     */
    public void beginSpan(SpanType type, int start, int end) {
        beginSpanWithValue(type, null /* value is always null */, start, end);
    }

    /**
     * {@inheritDoc}
     */
    public void beginSpanWithValue(SpanType type, String value, int start, int end) {
        // ignore; no span formatting for plain text
    }

    /**
     * {@inheritDoc}
     */
    public void endSpan(SpanType span, int start, int end) {
        // ignore; no span formatting for plain text
    }

    /**
     * {@inheritDoc}
     */
    public void beginBlock(BlockType block) {
        // No newline before the first block. After any earlier block one newline is added, and
        // after a paragraph a second one, giving a blank line.
        if (block == BlockType.PARA) {
            if (currentBlock != null) {
                newline();
                if (currentBlock == BlockType.PARA) {
                    newline(); // add blank line between paragraphs
                }
            }
        } else if (block == BlockType.OL || block == BlockType.UL) {
            listStack.push(new ListState(block));
        } else if (block == BlockType.LI) {
            newline();
            // Indent by 3 spaces for every level of indentation
            int ci = listStack.size();
            for (int i = 0; i < ci; i++) {
                buffer.append(' ').append(' ').append(' ');
            }
            // Add the bullet or number
            ListState state = (ListState) listStack.peek();
            // count is incremented before it is used, so ordered items read "1. ", "2. " and so
            // on, while unordered items read "* ".
            state.count++;
            if (state.type == BlockType.OL) {
                buffer.append(state.count).append('.');
            } else {
                buffer.append('*');
            }
            buffer.append(' ');
        } else if (BlockType.isHeading(block)) {
            if (currentBlock != null) {
                newline();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void endBlock(BlockType block) {
        // Pops the ListState pushed by the matching beginBlock, so begin and end calls for lists
        // must nest.
        if (block == BlockType.OL || block == BlockType.UL) {
            listStack.pop();
        }
        // Recorded after popping, so the spacing of the next block depends on the block just
        // closed.
        currentBlock = block;
    }

    /**
     * Returns the plain text buffer
     * 
     * @return String
     */
    public String getText() {
        // Can be called at any time and returns everything appended so far.
        return buffer.toString();
    }
}
