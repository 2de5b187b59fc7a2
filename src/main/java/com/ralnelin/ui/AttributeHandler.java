package com.ralnelin.ui;

/**
 * Recieves attribute token events from a {@link MarkupTokenizer}.
 * 
 */
public interface AttributeHandler {

    /**
     * Receives an attribute token.
     * 
     * @param key
     *            attribute key
     * @param value
     *            attribute value
     * 
     */
    void onAttribute(String key, String value);

    /**
     * Receives a range token.
     * 
     * @param start
     *            start offset of range
     * @param end
     *            end offset of range
     * 
     */
    void onRange(int start, int end);
}
