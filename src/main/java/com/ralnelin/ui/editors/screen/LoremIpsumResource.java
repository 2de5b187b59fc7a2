/*
 * Static getters for the dummy-text widget name and for the firstLine and text fields held by
 * LoremIpsum, for use outside that class.
 */
package com.ralnelin.ui.editors.screen;

/**
 * Public access to the Lorem Ipsum text; LoremIpsum loads lorem_ipsum.txt through this class.
 */
public final class LoremIpsumResource {

    private LoremIpsumResource() {
    }

    /**
     * The name of a widget that shows the dummy text.
     */
    public static String getDummyTextName() {
        return "Lorem Ipsum";
    }

    /**
     * The first line of the text.
     */
    public static String getShortText() {
        return LoremIpsum.firstLine;
    }

    /**
     * The whole text.
     */
    public static String getDummyText() {
        return LoremIpsum.text;
    }
}
