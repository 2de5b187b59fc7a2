/*
 * Reads a bundled text resource once, when the class is initialised, and exposes it whole and as
 * its first line.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A chunk of Lorem Ipsum text and a resource loader for it.
 */
final class LoremIpsum {

    private LoremIpsum() {
    }

    public static final String text = loadText();
    /**
     * The text must contain a newline; otherwise indexOf gives -1, substring throws and class
     * initialisation fails.
     */
    public static final String firstLine = text.substring(0, text.indexOf('\n'));

    private static String loadText() {
        return readResource(LoremIpsumResource.class, "/com/ralnelin/ui/editors/screen/lorem_ipsum.txt");
    }

    private static String readResource(Class fromClass, String path) {
        // A missing resource gives a null stream, and the reader constructor then throws.
        InputStream in = fromClass.getResourceAsStream(path);
        InputStreamReader reader = new InputStreamReader(in);
        try {
            return IoUtils.readAll(reader);
        } catch (IOException e) {
            // Checked I/O failures are rethrown unchecked so this can run from a static
            // initialiser.
            throw new RuntimeException(e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
