package com.ralnelin.ui;

/**
 * Interface matches java.io.Writer (conveniently).
 * 
 */
public interface CharSink {
    /**
     * Writes an array of characters to this stream.
     * 
     * @param cbuf
     *            the characters buffer to append.
     * @param off
     *            the offset the first character.
     * @param len
     *            the number of characters to append.
     */
    void write(char[] cbuf, int off, int len);
}
