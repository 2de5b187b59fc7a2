/*
 * Checks that the bundled lorem ipsum text loads and that the short text is its first line only.
 */
package com.ralnelin.ui.editors.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoremIpsumResourceTest {

    /**
     * The bundled lorem_ipsum.txt loads: the short text is its first line, the dummy text all of it.
     */
    @Test
    public void shortTextIsTheFirstLineOfTheDummyText() {
        String all = LoremIpsumResource.getDummyText();
        String first = LoremIpsumResource.getShortText();
        assertTrue(all.startsWith("Lorem ipsum"));
        assertEquals(all.substring(0, all.indexOf('\n')), first);
        assertTrue(all.length() > first.length() + 1);
        // A file saved with CRLF line ends must not leave the '\r' on the short text.
        assertEquals(-1, first.indexOf('\r'));
    }
}
