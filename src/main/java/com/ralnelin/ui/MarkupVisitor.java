package com.ralnelin.ui;

/**
 * Interface for receiving markup callbacks.
 * 
 */
public interface MarkupVisitor {
    /**
     * Called when a document [fragment] begins.
     */
    void beginDocument();

    /**
     * Visit text token
     * 
     * @param type
     *            type of token
     * @param buffer
     *            character buffer
     * @param offset
     *            offset of token
     * @param len
     *            length of token
     */
    void visitText(TokenType type, char[] buffer, int offset, int len);

    /**
     * Newline <br>
     */
    @SuppressWarnings("nls")
    void newline();

    /**
     * Begin span
     * 
     * @param type
     *            type of span
     * @param start
     *            attribute start offset
     * @param end
     *            attribute end offset
     */
    void beginSpan(SpanType type, int start, int end);

    /**
     * Begin span with attribute value
     * 
     * @param spanType
     *            type of span
     * @param value
     *            attribute value
     * @param start
     *            attribute start offset
     * @param end
     *            attribute end offset
     */
    void beginSpanWithValue(SpanType spanType, String value, int start, int end);

    /**
     * End span
     * 
     * @param type
     *            type of span
     * @param start
     *            attribute start offset
     * @param end
     *            attribute end offset
     */
    void endSpan(SpanType type, int start, int end);

    /**
     * Begin block
     * 
     * @param type
     *            type of block
     */
    void beginBlock(BlockType type);

    /**
     * End block
     * 
     * @param type
     *            type of block
     */
    void endBlock(BlockType type);

    /**
     * Called when a document [fragment] ends.
     */
    void endDocument();
}
