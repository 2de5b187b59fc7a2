/*
 * Reads and writes a Document2 over byte streams or character streams; only the character-stream
 * methods declare UIException.
 */
package com.ralnelin.ui;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public interface SketchCodec
{
    Document2 read(InputStream inputStream);

    void write(Document2 document, OutputStream stream);

    Document2 read(Reader reader) throws UIException;

    void write(Document2 document, Writer writer) throws UIException;
}
